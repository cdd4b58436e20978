/*
 * Runs one background worker that downloads queued files into memory and checks each against an
 * expected MD5 digest. Callers queue FileDownloadTask objects through downloadFileToMemoryAsync,
 * and run takes them one at a time in FIFO order. Each file is fetched with 10-second connect and
 * read timeouts, and the result goes to the task's observer on a cached thread pool rather than on
 * the download thread. init must be called once to start the thread as a daemon. A task flagged
 * stopThreadWhenFinished ends the loop after its callback is scheduled.
 */
package com.game.featured.net;

import com.game.util.IOUtil;
import com.game.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SimpleFileDownloadThread extends Thread
{
	
	/**
	 * Capacity defaults to Integer.MAX_VALUE, so put effectively never waits for space.
	 */
	private LinkedBlockingDeque<FileDownloadTask> tasksQueue = new LinkedBlockingDeque<FileDownloadTask>();
	/**
	 * Runs observer callbacks on pool threads, so a slow observer does not hold up the next
	 * download.
	 */
	private ExecutorService executorService = Executors.newCachedThreadPool();
	
	/**
	 * Queues the task and returns at once. The observer later gets true only if the status was 200
	 * and the digest matched.
	 */
	public void downloadFileToMemoryAsync(String fileUrl, String md5Digest, SimpleFileDownloadObserver observer, boolean stopThreadWhenFinished)
	{
		FileDownloadTask task = new FileDownloadTask();
		task.setUrl(fileUrl);
		task.setMd5Digest(md5Digest);
		task.setObserver(observer);
		task.setStopThreadWhenFinished(stopThreadWhenFinished);
		try
		{
			this.tasksQueue.put(task);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * setDaemon must come before start, and start throws if called a second time. As a daemon, the
	 * worker does not keep the JVM alive.
	 */
	public void init()
	{
		this.setDaemon(true);
		this.start();
	}
	
	public static final int BYTES_BLOCK = 1024;
	@Override
	public void run()
	{
		while (true) {
			
			InputStream in = null;
			
			try 
			{
				// Blocks until a task is queued.
				final FileDownloadTask task = tasksQueue.take();
				
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				DefaultHttpClient httpClient = new DefaultHttpClient(params);
				// setup md5
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				// setup request
				final HttpGet httpGet = new HttpGet(task.getUrl());
				
				// Declared final so the callback Runnable can capture them. Every path that
				// reaches the callback assigns each of them exactly once.
				final boolean statusOk;
				final boolean validContent;
				byte[] data;
				try
				{
					// execute
					HttpResponse httpResponse = httpClient.execute(httpGet);
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					if (statusCode == 200) 
					{
						statusOk = true;
					}
					else
					{
						System.out.println("SimpleFileDownloadManager get download file  " + httpGet.getURI() + "failed with status code " + statusCode);
						statusOk = false;
					}
					
					if (statusOk)
					{
						byte[] buffer = new byte[BYTES_BLOCK];
						in = httpResponse.getEntity().getContent();
						int length = -1;
						// Each chunk goes into both the byte buffer and the digest, so the file is
						// hashed without a second pass. The loop stops when read returns -1 at end
						// of stream.
						while ((length = in.read(buffer, 0, BYTES_BLOCK)) > 0) 
						{
							bos.write(buffer, 0, length);
							messageDigest.update(buffer, 0, length);
						}
						
						boolean digestMatches = false;
						String downloadDigest = MD5Util.getHexDigest(messageDigest.digest());
						String expectDigest = task.getMd5Digest();
						// A null expected digest counts as a mismatch, so such a task never
						// reports success. equals is case-sensitive, so the expected value must be
						// in the same hex form that MD5Util.getHexDigest produces.
						if (expectDigest != null && expectDigest.equals(downloadDigest)) 
						{
							digestMatches = true;
						}
						else
						{
							digestMatches = false;
							System.out.println("SimpleFileDownloadManager invalid file content " + httpGet.getURI());
						}
						validContent = digestMatches;
						
						// The bytes are delivered even on a digest mismatch; only the success flag
						// is false.
						data = bos.toByteArray();
					}
					else
					{
						validContent = false;
						// For a status other than 200 the body is never read, so the observer gets
						// an empty array.
						data = bos.toByteArray();
					}
				}
				catch (Throwable t)
				{
					// A failure here is reported as unsuccessful with no bytes, and
					// stopThreadWhenFinished still ends the thread.
					t.printStackTrace();
					executorService.execute(new Runnable()
					{
						@Override
						public void run()
						{
							task.getObserver().onAsyncFileDownloadComplete(false, new byte[0]);
						}
					});
					if (task.isStopThreadWhenFinished())
					{
						return;
					}
					continue;
				}
				
				executorService.execute(new Runnable()
				{
					
					@Override
					public void run()
					{
						task.getObserver().onAsyncFileDownloadComplete(statusOk && validContent, data);
					}
				});
				if (task.isStopThreadWhenFinished())
				{
					return;
				}
				
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
			finally
			{
				// Runs after every iteration, including the continue and return paths. in stays
				// null when no body was opened.
				IOUtil.closeQuiet(in);
			}
		}
	}
}
