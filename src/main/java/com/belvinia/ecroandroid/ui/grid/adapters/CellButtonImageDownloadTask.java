/*
 * Downloads one button image on a background thread, decodes it, optionally scales it to the
 * button's cell area and writes it as PNG into the button images directory. doInBackground returns
 * null on success or the caught exception, and onPostExecute calls the listener only for null, so
 * a failure is just logged.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CellButtonImageDownloadTask extends AsyncTask<String, Void, Exception> {
private CellButtonImageDownloadListener mListener;
private CellButtonLogic mCellButton;
private int mSingleCellWidth;
private int mSingleCellHeight;

	public void setListener(CellButtonImageDownloadListener listener)
	{
		mListener = listener;
	}

	public CellButtonImageDownloadTask(CellButtonLogic cellButton, int singleCellWitdh, int singleCellHeight)
	{
		mCellButton = cellButton;
		mSingleCellWidth = singleCellWitdh;
		mSingleCellHeight = singleCellHeight;
	}

	@Override
	protected Exception doInBackground(String... args) {
		InputStream in = null;
		FileOutputStream fileOutputStream = null;

		try {

			String url = args[0];

			in = new URL(url).openStream();

			final Bitmap bitmap = BitmapFactory.decodeStream(in);

			if (bitmap != null) {
				File imagesDir =  new File(Constants.getButtonImagesPath());
				imagesDir.mkdirs();

				// Same name CellButtonImage derives for a URL, so its cache lookup finds this
				// file.
				String fileName = URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
				File localImage = new File(imagesDir, fileName);
				if(localImage.exists())
				{
					localImage.delete();
				}

				fileOutputStream = new FileOutputStream(localImage);
				CellButton buttonInfo = (CellButton)mCellButton.getCellData();
				Bitmap bitmapToBeSaved = bitmap;
				// The target box is the button's span in cells times one cell's size, e.g. a 2 by
				// 1 button with 100 by 80 cells gets 200 by 80.
				if (!buttonInfo.keepOriginalImageSize){
					bitmapToBeSaved = scaleBitmap(bitmap, buttonInfo.sizeX * mSingleCellWidth, buttonInfo.sizeY * mSingleCellHeight);
				}
				// PNG is lossless, so the quality value has no effect; a false result becomes an
				// exception so the listener is not called.
				final boolean result =  bitmapToBeSaved.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

				if(!result){
					throw new RuntimeException("Cannot save downloaded " + url);
				}

			} else {
				throw new IOException("Cannot decode downloaded " + url);
			}
		} catch (Exception e) {
			Log.d("Image download failed", e.toString());
			return e;
		} finally {
			try {
				if (in != null){
			    	 in.close();
			 	}
				if (fileOutputStream != null){
					fileOutputStream.close();
				}
			} catch (IOException e) {
				// Errors while closing the streams are ignored
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception exception)
	{
		if(exception == null && mListener != null)
		{
			mListener.onDownloadFinished(mCellButton);
		}
	}

	/**
	 * Fits the bitmap inside the box keeping its aspect ratio: 200x100 into 150x150 has aspect
	 * 2.0, the box ratio 1.0 is not greater, so height becomes 150 / 2 = 75 and width stays 150;
	 * 100x200 into 300x200 has 0.5 below 1.5, so width becomes 200 * 0.5 = 100.
	 */
	private Bitmap scaleBitmap(      final Bitmap sourceBitmap,
									 final int requiredWidth,
									 final int requiredHeight) {
		int newWidth = requiredWidth;
		int newHeight = requiredHeight;
		float aspectRatio = (float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
		if(requiredWidth / (float) requiredHeight > aspectRatio) {
			newWidth = (int) (requiredHeight * aspectRatio);
		} else {
			newHeight = (int) (requiredWidth / aspectRatio);
		}
		// Both bitmaps are marked as possibly transparent so the saved PNG can keep alpha; scaling
		// uses no filtering.
		sourceBitmap.setHasAlpha(true);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, newWidth, newHeight, false);
		scaledBitmap.setHasAlpha(true);
		return scaledBitmap;
	}
}
