/*
 * Supplies button cell images as Drawables through a static cache keyed by file name and shared by
 * every instance. downloadImageIfNecessary runs a CellButtonImageDownloadTask that saves the
 * image; on success the task calls onDownloadFinished, which loads the file into the cache and
 * tells the Listener, which can then fetch the image with getImage.
 */
package com.belvinia.ecroandroid.ui.grid.adapters;

import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.ui.grid.cells.data.CellButton;
import com.belvinia.ecroandroid.ui.grid.cells.logic.CellButtonLogic;

import java.io.File;
import java.util.HashMap;

public class CellButtonImage implements CellButtonImageDownloadListener {
	/**
	 * Keyed by file name, not by cell, so buttons that use the same image file share one Drawable.
	 */
	static private HashMap<String, Drawable> mDrawables = new HashMap<>();
	private int mSingleCellWidth;
	private int mSingleCellHeight;
	private Listener mListener;
	/**
	 * When this many entries are held, loading one more new file clears the whole cache first,
	 * leaving only that file cached.
	 */
	private static final int MaxBufferedDrawableCount = 200;

	public interface Listener {
		void onImageDownloadFinished(CellButtonLogic cellButtonLogic);
	}

	public CellButtonImage(int singleCellWitdh, int singleCellHeight) {
		mSingleCellWidth = singleCellWitdh;
		mSingleCellHeight = singleCellHeight;
	}

	/**
	 * A URL gives a guessed name that matches the one the download task saves under; any other
	 * value is treated as a path and keeps only its last segment.
	 */
	static private String getFileName(CellButtonLogic cellButtonLogic){
		CellButton cellData = (CellButton) cellButtonLogic.getCellData();
		if(URLUtil.isValidUrl(cellData.imageURL)) {
			String url = cellData.imageURL;
			return URLUtil.guessFileName(url, null, MimeTypeMap.getFileExtensionFromUrl(url));
		} else {
			return new File(cellData.imageURL).getName();
		}
	}

	public void setListener(CellButtonImage.Listener listener) {
		mListener = listener;
	}

	/**
	 * A file that is missing or cannot be decoded yields null and is not cached, so a later call
	 * tries the file again.
	 */
	static private Drawable getDrawableFromLocalStorage(String fileName) {
		if(mDrawables.containsKey(fileName)) {
			return mDrawables.get(fileName);
		} else {
			Drawable drawable = Drawable.createFromPath(Constants.getButtonImagesPath() + "/" + fileName);

			if(drawable != null) {
				if(mDrawables.size() >= MaxBufferedDrawableCount) {
					mDrawables.clear();
				}

				mDrawables.put(fileName, drawable);
			}

			return drawable;
		}
	}

	@Override
	public void onDownloadFinished(CellButtonLogic cellButtonLogic) {
		String fileName = getFileName(cellButtonLogic);

		// Loads the downloaded image into the cache
		getDrawableFromLocalStorage(fileName);

		if(mListener != null){
			mListener.onImageDownloadFinished(cellButtonLogic);
		}
	}

	/**
	 * Never downloads: returns the cached image, else the saved file if it exists, else null.
	 */
	static public Drawable getImage(CellButtonLogic<CellButton> cellButtonLogic){
		if (cellButtonLogic.getCellData().shouldHaveImage()) {
			String fileName = getFileName(cellButtonLogic);

			Drawable drawable = mDrawables.get(fileName);
			if(drawable != null) {
				return drawable;
			}

			File imagesDir =  new File(Constants.getButtonImagesPath());
			imagesDir.mkdirs();

			final File localImage = new File(imagesDir, fileName);

			if(localImage.exists())
			{
				return getDrawableFromLocalStorage(fileName);
			}
		}

		return  null;
	}

	/**
	 * Starts a download whenever the cell should have an image, even if the file is already saved
	 * or cached.
	 */
	public void downloadImageIfNecessary(CellButtonLogic cellButtonLogic){
		CellButton cellData = (CellButton) cellButtonLogic.getCellData();
		if (cellData.shouldHaveImage()) {
			CellButtonImageDownloadTask task = new CellButtonImageDownloadTask(cellButtonLogic, mSingleCellWidth, mSingleCellHeight);
			task.setListener(this);
			task.execute(cellData.imageURL);
		}
	}
}
