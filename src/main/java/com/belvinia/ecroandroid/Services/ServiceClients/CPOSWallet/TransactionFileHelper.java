/*
 * Reads the register's unfinished transaction log, a comma-separated text file, to attach sale
 * lines and tender totals to a wallet payment, and deletes that log on request. Lines with record
 * type 3 become sale lines merged by PLU and price, and lines with type 8 add tender amounts to
 * the cash or card totals.
 */
package com.belvinia.ecroandroid.Services.ServiceClients.CPOSWallet;

import android.os.Environment;

import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.ecroservice.ECRODb;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.PaymentDetails;
import com.belvinia.paymentDk.CPOSWallet.DataStructures.SaleLine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionFileHelper
{
	private static final String unfinishedLogFile = "/ECRO/UnfinishedTrnLog/_current.txt";
	private static final String unfinishedLogFolder = "/ECRO/UnfinishedTrnLog";

	public static void clearUnfinishedTransactionLog()
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + unfinishedLogFolder;
		// Deletes whatever files Utils.GetFilesList matches in the log folder for these two name
		// patterns.
		List<File> logFiles = Utils.GetFilesList(new File(path), new String[] { "current.txt", "_current.txt" });

		if (logFiles.size() > 0)
		{
			for (File trnFile : logFiles)
			{
				trnFile.delete();
			}
		}
	}

	public static void fillUnfinishedTrnDetails(PaymentDetails paymentDetails)
	{
		Map<SaleLineKey, SaleLine> saleLinesMap = new HashMap<SaleLineKey, SaleLine>();

		// Let's load the unfinished transaction - and fill the sale lines and the payments from it.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + unfinishedLogFile;
		File unfinishedFile = new File(path);
		Collection<SaleLine> saleLines = new ArrayList<SaleLine>();
		// With no log file the payment gets an empty sale line list and its tender totals stay
		// unchanged.
		if (unfinishedFile.exists())
		{
			FileInputStream fis = null;

			try
			{
				fis = new FileInputStream(unfinishedFile);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
				String line = reader.readLine();

				while (line != null)
				{
					String[] lineArr = line.split(",");
					// Sale records need at least five fields: [1] is the PLU number, [3] the units
					// and [4] the price; [2] is not read.
					if (lineArr.length >= 5 && lineArr[0].equals("3"))
					{
						SaleLine saleLine = new SaleLine();
						saleLine.PLUId = lineArr[1];
						saleLine.PLUName = ECRODb.getPluNameByPluNumber(Long.valueOf(saleLine.PLUId));
						// Units are parsed as a double and truncated, e.g. "2.0" gives 2 and "1.5"
						// gives 1.
						saleLine.Units = Double.valueOf(lineArr[3]).intValue();
						saleLine.Price = BigDecimal.valueOf(Double.valueOf(lineArr[4]));

						// We need to combine sale lines with same PLU and price. We also want
						// to remove items which are added and removed after each other.
						SaleLineKey key = new SaleLineKey(saleLine.PLUId, saleLine.Price.doubleValue());
						// Example: "3,101,x,2,1.50" then "3,101,x,-2,1.50" share the key (101,
						// 1.5); the units sum to 0, so the line is removed and a voided item is
						// not sent.
						if (saleLinesMap.containsKey(key))
						{
							SaleLine existing = saleLinesMap.get(key);
							existing.Units += saleLine.Units;

							if (existing.Units == 0)
								saleLinesMap.remove(key);
						}
						else
						{
							saleLinesMap.put(key, saleLine);
						}
					}
					else if (lineArr[0].equals("8"))
					{
						// Tender records use [1] as the tender number and [3] as the amount;
						// tender numbers not found in the database are skipped.
						BigDecimal tenderAmount = BigDecimal.valueOf(Double.valueOf(lineArr[3]));
						Tender tender = ECRODb.getTenderByTenderNumber(Long.valueOf(lineArr[1]));
						if (tender != null)
						{
							// Cash adds to paidByCash and any other type except the wallet tender
							// adds to paidByCard, so earlier wallet payments count toward neither
							// total.
							if (tender.type == Tender.Type.Type_Cash)
								paymentDetails.paidByCash = paymentDetails.paidByCash.add(tenderAmount);
							else if(tender.type != Tender.Type.Type_Terminal_CPOSWallet)
								paymentDetails.paidByCard = paymentDetails.paidByCard.add(tenderAmount);
						}
					}

					line = reader.readLine();
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fis != null)
				{
					try
					{
						fis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			// Taken after the finally block, so sale lines read before an I/O error are still
			// kept.
			saleLines = saleLinesMap.values();
		}

		paymentDetails.saleLines = saleLines;
	}

	/**
	 * Equality compares the PLU string exactly and the price with Double.compare, so "1.50" and
	 * "1.5" in the log give one key; hashCode mixes the same two fields to stay consistent with
	 * equals.
	 */
	private static class SaleLineKey
	{
		private final String pluId;
		private final double price;

		SaleLineKey(String pluId, double price)
		{
			this.pluId = pluId;
			this.price = price;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
				return true;
			if (!(o instanceof SaleLineKey))
				return false;

			SaleLineKey sale = (SaleLineKey) o;
			return (pluId.equals(sale.pluId) && Double.compare(price, sale.price) == 0);
		}

		@Override
		public int hashCode()
		{
			return pluId.hashCode() ^ Double.valueOf(price).hashCode();
		}
	}
}
