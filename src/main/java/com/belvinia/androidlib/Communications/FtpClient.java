package com.belvinia.androidlib.Communications;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Subclasses supply the server address and credentials; one FTPClient is created lazily and reused
 * across connect calls.
 */
public abstract class FtpClient {
	
	protected abstract String getFtpIp();
	protected abstract int getFtpPort();
	protected abstract String getFtpUserName();
	protected abstract String getFtpPassword();

	
	
	/**
	 * Null until the first connect; every method except connect and isAvailable uses it directly,
	 * so connect must come first.
	 */
	private FTPClient mFTPClient = null;
	
	
	
	/**
	 * Connect to FTP server
	 * @param ConnectionTimeout connect timeout in ms
	 * @return true if connected and logged in
	 */
	public boolean connect(int ConnectionTimeout) {
		
		if (mFTPClient == null) {
			mFTPClient = new FTPClient();
		}
		
		boolean res = false;
		
		
		try {
			mFTPClient.setConnectTimeout(ConnectionTimeout); //in ms
			
		    mFTPClient.connect(getFtpIp(), getFtpPort());
		    if (FTPReply.isPositiveCompletion(mFTPClient.getReplyCode())) { 
			      if (mFTPClient.login(getFtpUserName(), getFtpPassword())) {
			        if (mFTPClient.setFileType(FTP.BINARY_FILE_TYPE)) {
			        	// Passive mode is a local setting applied to every later data transfer:
			        	// listing, retrieve and store.
			        	mFTPClient.enterLocalPassiveMode(); //important!
			        	res = true;
			        }
			        else
			        {
			        	mFTPClient.logout();
			        }
			      }
			  }
		    if (!res) {
		      // After any rejected step the connection is closed, so false usually means
		      // disconnected; after an IOException the catch below closes it.
		      mFTPClient.disconnect();
		    }

		} catch (IOException e) {
			e.printStackTrace();
			if (mFTPClient.isConnected()) {
				try {
					mFTPClient.disconnect();
				} catch (IOException ignored) {
				}
			}
		}
		
		return res;
	 }
	
	/**
	 * Disconnect from FTP server
	 * @return true on success
	 */
	public boolean disconnect() {
		try {
			  try {
				  mFTPClient.logout();
			  } finally {
				  mFTPClient.disconnect();
			  }
			  
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	
	public boolean createPathIfNescessary(String path) {
        try {
            // Existence is tested by entering the path; on success the working directory is reset
            // to root.
            if (mFTPClient.changeWorkingDirectory(path) && mFTPClient.changeWorkingDirectory("/")) {
                return true;
            }
            return mFTPClient.makeDirectory(path);
        } catch (Exception e) {
            return false;
        }
    }
	
	
	
	/**
	 * Get a list of file names from FTP server
	 * @param filePath
	 * @return names of the files in the directory
	 */
	public String[] listFileNames(String filePath) {
		ArrayList<String> files = new ArrayList<String>();
		try {
			
			// Only regular files pass; directories are left out.
			FTPFile[] list = mFTPClient.listFiles(filePath, new FTPFileFilter() {
				public boolean accept(FTPFile ftpFile) {
					return (ftpFile.isFile());
				}
			});
			
			for (FTPFile f : list) {
				files.add(f.getName());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        final String filesArray [] = new String[files.size()];
		files.toArray(filesArray);
		
		return filesArray;
	}
	
	
	/**
	 * Get a list of files with the same 'wildcard' from FTP server 
	 * @param filePath
	 * @param wildcard
	 * @return names of the matching files
	 */
	public String[] listFileNames(String filePath, final String wildcard) {
		ArrayList<String> files = new ArrayList<String>();
		try {
			
			FTPFile[] list = mFTPClient.listFiles(filePath,new FTPFileFilter() {
				public boolean accept(FTPFile ftpFile) {
					if (ftpFile.isFile()) {
						// The wildcard is a plain substring match, not a glob.
						return (ftpFile.getName().contains(wildcard));
					}
					else {
						return false;
					}
					
					
				}
			});
			
			for (FTPFile f : list) {
				files.add(f.getName());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	    final String filesArray [] = new String[files.size()];
		files.toArray(filesArray);
		
		return filesArray;
	}
	
	/**
	 * Does file exist on FTP server?
	 * @param filePath
	 * @return true if a matching file was found
	 */
	public boolean fileExists(final String filePath) {
		
		try {
			   // File only splits the path into parent and name; a relative path resolves against
			   // the local working directory.
			   final File file = new File(filePath);
			   
			  final FTPFile[] list = mFTPClient.listFiles(
					  file.getAbsoluteFile().getParent(),
	                  new FTPFileFilter() {
	                      public boolean accept(FTPFile ftpFile) {
	                      	// Exact name match.
	                      	return (ftpFile.getName().equals(file.getName()));
	                      }
	                  }
	          );
			  
            if (list.length > 0) {
            	return true;
            }
		} catch (Exception e) {
		}
		return false;
	}

	
	
	
	/**
	 * Delete file from FTP server
	 * 
	 * @param filePath
	 * @return true on success or if the server replies 550, false otherwise
	 */
	public boolean fileDelete(String filePath) {
		try {
			int response = mFTPClient.dele(filePath);
			if (FTPReply.isPositiveCompletion(response)) {
				return true;
			}
			Log.d("FtpClient.java","fileDelete (); response: " + Integer.toString(response)); 
		    // 550 (file unavailable) counts as success, so deleting a file that is already gone
		    // still returns true.
		    if (response == FTPReply.FILE_UNAVAILABLE)  {
		    	return true;
		    }
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	public boolean isAvailable() {
		if (mFTPClient == null) {
		 	 	return false;
		 	 }
		 return 	mFTPClient.isAvailable();
	}
	
	
	/**
	 * Download file from server
	 * @param remotePath = file name to download
	 * @param localFilePath = local file to write to
	 * @return true on success
	 */
	public boolean fileDownload(String remotePath, String localFilePath) {

		 File f = new File(localFilePath);
		 FileOutputStream out = null;
		 boolean ok = false;
		 try {
			  out = new FileOutputStream(f);
			  if (mFTPClient.retrieveFile(remotePath, out) == true) {
					out.flush();
					// The data is synced to storage before success is reported.
					out.getFD().sync();
					out.close();
					ok = true;
					return true;
			  }
			  
			  
			  
		} catch (Exception e) {
			Log.d("FtpClient",e.getMessage());
		} finally {
			if (!ok && out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				f.delete();
			}
		}
		 
		return false;
	}


	/**
	 * Upload file to FTP server
	 * @param localFilePath = file name to upload
	 * @param remotePath = remote file name
	 * @return true on success
	 */
	public boolean fileUpload(String localFilePath, String remotePath) {

		boolean result = false;
		FileInputStream in = null;
		try {
			in = new FileInputStream(localFilePath);
			// Stays false if opening the local file or the upload throws.
			result = mFTPClient.storeFile(remotePath, in);
     	    in.close();
		} catch (Exception e) {

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return result;
	}
}
