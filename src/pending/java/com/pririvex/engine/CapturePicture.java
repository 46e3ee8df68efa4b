/*
 * Saves bitmaps on a background WorkThread and reports each result through a weakly held callback.
 * requestCaptureBitmap starts the thread when needed and queues a CaptureParameter keyed by file
 * name. mSaveCB passes each task it receives in onClearTask to processItem, which rotates the
 * bitmap, writes it as PNG or JPEG with an EXIF Model tag, and calls back with the file name, a
 * result code and the final bitmap. stop and release interrupt the thread and drop it, and the
 * next request creates a new one.
 */
package com.pririvex.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Process;
import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import jallarix.utils.LogUtils;
import jallarix.utils.WorkThread;
import jallarix.utils.WorkThreadTaskItem;

public class CapturePicture
{
	/**
	 * Compression quality passed to Bitmap.compress; JPEG uses it, and PNG ignores it because PNG
	 * is lossless.
	 */
	private static final int SAVE_QUALITY = 90;
	private WorkThread mProcessThread = null;
	private final String CPWT_NAME = "CapturePicture";
	
	/**
	 * Held weakly, so if the caller drops its only reference, results are silently not reported.
	 */
	private WeakReference<CapturePictureCallback> mCaptureCBRef = null;
	private WorkThread.WorkThreadCB mSaveCB = new WorkThread.WorkThreadCB(){

		{
		    long n = System.currentTimeMillis();
		    Tracer.logTiming(getClass(), "<init>", "(LCapturePicture;)V", n);
		}

		@Override
		public void onClearTask(WorkThreadTaskItem pItem) throws Exception 
		{
		    long n = System.currentTimeMillis();
			// The cast holds because requestCaptureBitmap only queues CaptureParameter items.
			processItem((CaptureParameter)pItem);
			Tracer.logTiming(getClass(), "onClearTask", "(LWorkThreadTaskItem;)V", n);
		}

		@Override
		public void onEvent(int event, int what, int arg,
				WorkThreadTaskItem pItem) throws Exception {
		    long n = System.currentTimeMillis();
		    Tracer.logTiming(getClass(), "onEvent", "(IIILWorkThreadTaskItem;)V", n);
		}
	};
	
	/**
	 * This interface will be invoked when request capture bitmap completed.
	 *
	 */
	public interface CapturePictureCallback
	{
		public int onCapturePictureCallback(String strFileName, int nResultCode, Bitmap bmpData);
	}
	
	public CapturePicture()
	{
	    long n = System.currentTimeMillis();
		Tracer.logTiming(CapturePicture.class, "<init>", "()V", n);
	}
	
	public void setCapturePictureCallback(CapturePictureCallback pCbk)
	{
	    long n = System.currentTimeMillis();
		mCaptureCBRef = new WeakReference<CapturePictureCallback>(pCbk);
		Tracer.logTiming(CapturePicture.class, "setCapturePictureCallback", "(LCapturePicture$CapturePictureCallback;)V", n);
	}
	
	public void stop()
	{
	    long n = System.currentTimeMillis();
		if(mProcessThread != null)
		{
			mProcessThread.interrupt();
			mProcessThread = null;
		}
		Tracer.logTiming(CapturePicture.class, "stop", "()V", n);
	}
	
	public void autoStartThread()
	{
	    long n = System.currentTimeMillis();
		// A stopped thread is nulled, so the next call builds a fresh WorkThread; an interrupted
		// one is also replaced.
		if(mProcessThread == null || mProcessThread.isInterrupted())
		{
			mProcessThread = new WorkThread(mSaveCB, CPWT_NAME);
			mProcessThread.setIdleMode(1);
			mProcessThread.start();
		}
		Tracer.logTiming(CapturePicture.class, "autoStartThread", "()V", n);
	}
	
	/**
	 * call this function to request capture a bitmap to file.
	 * @param strFileName absolute file name.
	 * @param pBmpData bitmap data.
	 * @param bIs16To9 not used.
	 * @param nOutWidth output width.
	 * @param nOutHeight output height.
	 * @param nDegrees rotation degrees. 
	 * @param nOriDegrees original degrees, written to the saved file's EXIF model tag.
	 * @return always <b>0</b>
	 * @note if request file name starts with "XY_Virtual_Capture://", it will just return captured bitmap
	 */
	public int requestCaptureBitmap(String strFileName,
			Bitmap pBmpData,
			boolean bIs16To9,
			int nOutWidth,
			int nOutHeight,
			int nDegrees,
			int nOriDegrees)
	{
	    long n = System.currentTimeMillis();
		// Must come first so that mProcessThread is non-null for addTask.
		autoStartThread();
        CaptureParameter pParam = new CaptureParameter(strFileName, pBmpData,
                bIs16To9, nOutWidth, nOutHeight, nDegrees, nOriDegrees);
        mProcessThread.addTask(strFileName, pParam);
        Tracer.logTiming(CapturePicture.class, "requestCaptureBitmap", "(LString;LBitmap;ZIIII)I", n);
		return 0;
	}
	
	public boolean processItem(CaptureParameter pItem)
	{
	    long n = System.currentTimeMillis();
		if(pItem == null)
        {
		    Tracer.logTiming(CapturePicture.class, "processItem", "(LCapturePicture$CaptureParameter;)Z", n);
            return false;
        }
		Bitmap bitmap = pItem.m_Bitmap;
		// These early exits return false without invoking the callback, so the caller hears
		// nothing for a null or recycled bitmap.
		if(bitmap == null || bitmap.isRecycled())
			{
			    Tracer.logTiming(CapturePicture.class, "processItem", "(LCapturePicture$CaptureParameter;)Z", n);
			    return false;
			}
		
        String filename = pItem.m_strSaveName;
		
		boolean ret = true;
		// An empty name, or one starting with the virtual-capture prefix, means the bitmap is only
		// processed and returned, never written.
		boolean bIsSaveFile = (!TextUtils.isEmpty(filename)) && !filename.startsWith("XY_Virtual_Capture://");

		if(bIsSaveFile) //if save file
		{
            // Parent folders are created from the text before the last slash; failures here are
            // ignored and surface later when the file is opened.
            int nIndex = filename.lastIndexOf("/");
            if(nIndex != -1)
            {
                String strPath = filename.substring(0,nIndex);
                try
                {
                    File dir = new File(strPath); 
                    if(!dir.exists())
                    {
                        dir.mkdirs();
                    }
                }catch(Exception ex){}
            }
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap newbitmap = null;
        // A zero angle keeps the input bitmap as is, so nothing is copied or recycled.
        if(pItem.m_nDegrees != 0)
        {
        	Matrix matrix = new Matrix();
            matrix.postRotate(pItem.m_nDegrees);
            // Rotation with filtering; for 90 degrees, a 400x300 source yields a 300x400 bitmap.
            newbitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            if(newbitmap != bitmap)
        	{
            	// The source is recycled once a new bitmap exists, so the caller's bitmap becomes
            	// unusable after a rotated save.
            	bitmap.recycle();
        	}
            else 
        		newbitmap = bitmap;
        } else {
        	newbitmap = bitmap;
        }
		
		if(newbitmap != null && bIsSaveFile)
		{
			File pFile = new File(filename);
			
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(pFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// On open failure the bitmap is freed, the callback gets -1 with a null bitmap,
				// and the method returns false.
				newbitmap.recycle();
				try
				{
					Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				}catch(Exception ex){}
				
				CapturePictureCallback pCB = mCaptureCBRef.get();
				if(pCB != null){
					pCB.onCapturePictureCallback(filename, -1, null);
				}
				LogUtils.e("CapturePicture", "Capture file failed:");
				Tracer.logTiming(CapturePicture.class, "processItem", "(LCapturePicture$CaptureParameter;)Z", n);
				return false;
			}

			String strExt = filename.toUpperCase();
			// ".PNG" anywhere in the upper-cased name selects PNG, e.g. "a.png" or "x.PNG.tmp";
			// anything else, including ".webp", is saved as JPEG.
			Bitmap.CompressFormat fmt = strExt.lastIndexOf(".PNG") != -1? Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG;
			newbitmap.compress(fmt, SAVE_QUALITY, bos);
			try {
				bos.flush();
				bos.close();
				
				// EXIF is written only after the stream is closed, because ExifInterface reads and
				// rewrites the finished file. For nOriDegrees 90 the Model tag becomes
				// "JallaRix@90".
				ExifInterface exif = new ExifInterface(filename);
				exif.setAttribute("Model","JallaRix"+"@"+pItem.m_nOriDegrees);
				exif.saveAttributes();
				
			} catch (IOException e) {
				e.printStackTrace();
				ret = false;
			}
		}
		try
		{
			// Priority is reset on the calling thread before reporting, on success and IO failure
			// alike.
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
		}catch(Exception ex){}
		
		CapturePictureCallback pCB = mCaptureCBRef.get();
		if(pCB != null){
			// Code 0 means saved or virtual, and -1 means the flush or EXIF step failed; the
			// bitmap is not recycled here, so releasing it is left to the callback.
			pCB.onCapturePictureCallback(filename, !ret?-1:0, newbitmap);
		}
		if(!ret)
		{
		    LogUtils.e("CapturePicture", "Capture file failed:"+filename);
		}
		Tracer.logTiming(CapturePicture.class, "processItem", "(LCapturePicture$CaptureParameter;)Z", n);
		// true only when flushing or tagging the saved file failed
		return !ret;
	}
	
	public void release()
	{
	    long n = System.currentTimeMillis();
		// Same shutdown as stop, so a later request still restarts the thread.
		if(mProcessThread != null)
		{
			mProcessThread.interrupt();
			mProcessThread = null;
		}
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		Tracer.logTiming(CapturePicture.class, "release", "()V", n);
	}
	
	/**
	 * Immutable task record queued on the work thread; processItem reads the name, the bitmap and
	 * both rotation values.
	 */
	private static  class CaptureParameter extends WorkThreadTaskItem
	{
		private final int m_nSaveWidth;
		private final int m_nSaveHeight;
		private final String m_strSaveName;
		private final Bitmap m_Bitmap;
		private final int m_nDegrees;
		private final int m_nOriDegrees;
		
		public CaptureParameter(String strSaveName, Bitmap bmp,
				boolean bIs16To9, int nSaveWidth, int nSaveHeight, int nDegrees, int nOriDegrees)
		{
		    long n = System.currentTimeMillis();
		    m_nSaveWidth = nSaveWidth;
		    m_nSaveHeight = nSaveHeight;
		    m_strSaveName = strSaveName;
			m_Bitmap = bmp;
			m_nDegrees = nDegrees;
			m_nOriDegrees = nOriDegrees;
			Tracer.logTiming(CaptureParameter.class, "<init>", "(LString;LBitmap;ZIIII)V", n);
		}
	}
}
