/*
 * Extracts a zip file into a folder under the app cache directory, reading it through
 * ZipDecryptInputStream, and reports progress in a ProgressDialog. unzip makes two passes over the
 * file. In the first, one ZipInputStream is read through only to count the file entries; in the
 * second, a separate stream extracts them. The counters cnt and filecount are shared with
 * runnables posted to the activity's UI thread, which build the dialog message and percentage from
 * them. Before each file is written, its folders are created with mkdirs and its path is checked
 * to stay inside the root.
 */
package bramevel.journal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress
{
	private static final String TAG = "UNZIPUTIL";
	/**
	 * Root for all extracted files. Every constructor sets it to a fixed subfolder of the cache
	 * directory ending in a separator, so entry names can be appended directly.
	 */
	private String ROOT_LOCATION = "";
	private File _zipFile;
	private InputStream _zipFileStream;
	private Context context;
	ProgressDialog UpdateProgress;
	private Activity activity;
	double progressPercent;
	int cnt,filecount;
	private String folder_name;
	TextView tv;
	
	/**
	 * Unzipping From phone MEMORY
	 * @param context
	 * @param zipFile
	 */
	public Decompress(Context context, File zipFile,ProgressDialog pDlg,Activity activty,String folder) 
	{
		if (Build.VERSION.SDK_INT >= 30) 
		{
			ROOT_LOCATION = context.getCacheDir().getPath()+"/"+"Pediatric_Journal"+"/";
		} 
		else
		{
			ROOT_LOCATION = context.getCacheDir().getPath()+"/"+"Pediatric_Journal"+"/";
		}
		_zipFile = zipFile;
		this.context = context;
		this.UpdateProgress = pDlg;
		this.activity = activty;
		this.folder_name = folder;
		_dirChecker("");
	}
	
	/**
	 * Unzipping From phone MEMORY
	 * @param context
	 * @param zipFile
	 */
	public Decompress(Context context, File zipFile,String folder) 
	{
		if (Build.VERSION.SDK_INT >= 30) 
		{
			ROOT_LOCATION = context.getCacheDir().getPath()+"/"+"Pediatric_Journal"+"/";
		} 
		else
		{
			ROOT_LOCATION = context.getCacheDir().getPath()+"/"+"Pediatric_Journal"+"/";
		}
		_zipFile = zipFile;
		this.context = context;
		this.folder_name = folder;
		_dirChecker("");
	}

	/**
	 * Unzipping from an input stream
	 * @param context
	 * @param zipFileStream
	 */
	public Decompress(Context context, InputStream zipFileStream,String folder) {
		if (Build.VERSION.SDK_INT >= 30) 
		{
			ROOT_LOCATION = context.getCacheDir().getPath()+"/"+"Pediatric_Journal"+"/";
		} 
		else
		{
			ROOT_LOCATION = context.getCacheDir().getPath()+"/"+"Pediatric_Journal"+"/";
		}
		_zipFileStream = zipFileStream;
		this.context = context;
		this.folder_name = folder;
		_dirChecker("");
	}
	
	/**
	 * Reading every entry consumes the stream, which is why unzip counts with its own second
	 * stream. Directories are skipped: a zip holding a/, a/x and a/y gives 2.
	 */
	public int getcount(ZipInputStream cis) throws IOException
	{       
	    int Size = 0;
	    while (true)
	    {  
	        ZipEntry ze = cis.getNextEntry();
	        if (ze == null)
	        {
	            break;
	        }
	        else if (!ze.isDirectory())
	       {
	          Size++;
	        }
	    }
	    return Size;
	}
	
	private void ensureZipPathSafety(final File outputFile, final String destDirectory) throws Exception{

		String destDirCanonicalPath = (new File(destDirectory)).getCanonicalPath();
		String outputFilCanonicalPath = outputFile.getCanonicalPath();

		// Both paths are canonical, so an entry such as ../x resolves outside the root, fails this
		// prefix test and throws. unzip then logs the error and returns false, keeping any files
		// it has already written.
		if (!outputFilCanonicalPath.startsWith(destDirCanonicalPath)) {
			throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s",  outputFilCanonicalPath));
		}
	}
	
	/**
	 * Needs activity and UpdateProgress, which only the four-argument constructor sets. It also
	 * needs _zipFile, which the stream constructor leaves unset. Otherwise the first use fails, the
	 * error is logged and false is returned.
	 *
	 * @return true when every entry was extracted
	 */
	public boolean unzip()
	{
		try 
		{
			Log.i(TAG, "Starting to unzip::" + _zipFile + "::"+ _zipFileStream);
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					UpdateProgress.setMessage("Preparing to Unzip your items...");
                    UpdateProgress.setProgress(0);
				}
			});
			Log.d("finnnnn","if");
			FileInputStream fis = new FileInputStream(_zipFile);
			Log.d("finnnnn","ifer");
			FileInputStream fis_num = new FileInputStream(_zipFile);
		    // The same password string is passed to both decrypting streams, which read the file
		    // separately.
		    InputStream zipfile = new ZipDecryptInputStream(fis,"ZIP_PASSWORD_PLACEHOLDER");
		    InputStream zipfile_num = new ZipDecryptInputStream(fis_num,"ZIP_PASSWORD_PLACEHOLDER");
			ZipInputStream zis = new ZipInputStream(zipfile);
			filecount = getcount(new ZipInputStream(zipfile_num));
			zipfile_num.close();
			Log.d("filecount",""+filecount);
		    // cnt starts at 1 so the message shows the number of the current entry, such as (1/4).
		    cnt = 1;
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						UpdateProgress.setMessage("Unzipping your package items ("+cnt+"/"+filecount+")...");
					}
				});
				Log.d("Unzipping", "Unzipping your package items ("+cnt+"/"+filecount+")...");
                // For example, the third entry of four gives 3 / 4 * 100 = 75. cnt also counts
                // directory entries, which filecount leaves out.
                progressPercent = ((double)cnt / filecount) * 100;
                activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						UpdateProgress.setProgress((int) progressPercent);
					}
				});
				Log.v(TAG, "Unzipping " + ze.getName());

				if (ze.isDirectory())
				{
					Log.d("inside","if");
					_dirChecker(ROOT_LOCATION + ze.getName());
				} 
				else 
				{
					Log.d("inside","else");
					// Each comma-separated folder name is created under the root: "img, css" makes
					// ROOT_LOCATION+"img" and ROOT_LOCATION+"css".
					if (folder_name.contains(",")) 
					{
						String[] folder = folder_name.split(",");	
						for (int i = 0; i < folder.length; i++) 
						{
							_dirChecker(ROOT_LOCATION + folder[i].trim());
						}
					}
					else
					{
						_dirChecker(ROOT_LOCATION + folder_name);
					}
					// The entry name, possibly including subfolders, is resolved against the root.
					File outFile = new File(ROOT_LOCATION, ze.getName());
					ensureZipPathSafety(outFile, ROOT_LOCATION);
					FileOutputStream fout = new FileOutputStream(outFile);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int read = 0;
					// Each chunk passes through bos and is written out; bos is then reset so the
					// next write does not repeat the earlier bytes.
					while ((read = zis.read(buffer)) != -1) 
					{
						bos.write(buffer, 0, read);
						fout.write(bos.toByteArray());
						bos.reset();
					}
					fout.close();
					zis.closeEntry();
				}
				cnt=cnt+1;
			}
			zis.close();
			Log.i(TAG, "Finished unzip");		
			return true;
		} 
		catch (final Exception e)
		{
			Log.e(TAG, "Unzip Error", e);
			return false;
		}
	}

	/**
	 * Creates the folder and any missing parents with mkdirs when no directory exists at that
	 * path.
	 */
	private void _dirChecker(String dir) 
	{
		File f = new File(dir);
		Log.i(TAG, "creating dir " + dir);
		if (dir.length() >= 0 && !f.isDirectory())
		{
			f.mkdirs();
		}
	}
}
