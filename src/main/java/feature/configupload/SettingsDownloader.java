/*
 * Downloads a gzipped settings file from a signed URL, unpacks it into a sibling ".downloaded"
 * file, parses it as Settings and renames it over the local file, while a progress dialog tracks
 * the bytes. download() drives at most two calls of downloadSettings(), and the shared volatile
 * interrupted flag ends them early. The flag is set by a successful install, a 404, a newer local
 * file, an I/O error, the user closing the dialog, or the DownloadInterrupter timer, which starts
 * on the first real transfer and calls stopDownload.
 */
package feature.configupload;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import jfix.DocumentHighlighter;

import ji18n.Language;

import belvalio.Settings;

import jutils.Logger;
import jutils.NamedThread;
import jutils.ProgressDialog;

import jxmlable.XmlParser;

import obtator.jutils.ClockOffset;
import obtator.jutils.FileUtil;
import obtator.jutils.HttpConnector;

class SettingsDownloader extends ProgressDialog {

	// the content is gzipped, so its length times this factor estimates the unpacked size
	private static final int ESTIMATE_FACTOR = 15; 
	private final FileRequest settings;
	private final SignatureClient target;

	/**
	 * Held in a field so interruptDownload, run from the timer thread or the dialog, can close it
	 * mid-transfer.
	 */
	private InputStream inputStream;
	// also set once the downloaded file is in place, which ends the retries
	private volatile boolean interrupted = false;

	/**
	 * A single instance per downloader, so it is started at most once across both attempts.
	 */
	private NamedThread interrupter = new DownloadInterrupter(this, "Download_interrupter");
	private static final int BUFFER_SIZE = 8192;

	final ConfigUploadManager manager;

	public SettingsDownloader(ConfigUploadManager manager, String title, FileRequest settings, SignatureClient target) {
		super(ConfigUploadManager.getOwner(manager), null, null, title, false);
		this.manager = manager;

		this.settings = settings;
		this.target = target;

		Logger.registerWindow(getDialog());
	}

	public void download() {
		if (this.settings.isTwsFile()) {
			Logger.log("local timestamp = " + new Date(this.settings.getSize()));
		}
		// At most two attempts, each followed by a one-second pause; any path that sets
		// interrupted ends the loop early.
		for (int i=0; i<2 && !this.interrupted; i++) {
			downloadSettings();
			Logger.sleep(1000L);
		}
		finished(1);
		// Still clear after both attempts means neither attempt installed the file or hit a
		// terminal case, so an error is shown and the feature is switched off for the session.
		if (!this.interrupted) {
			Logger.debug("S3: Settings download did not complete as expected");			
			interrupted = true;
			StringBuilder errsb = new StringBuilder();
			errsb.append(Language.get("Cant_download_settings"));
			ConfigUploadManager.setErrorMessage(manager, errsb.toString());
			Logger.log("S3: Unchecking the checkbox for the session");
			ConfigUploadManager.setEnabled(manager, false);
		}
	}

	private void downloadSettings() {
		// Reset so the finally block and interruptDownload never close a stream left from the
		// previous attempt.
		inputStream = null;
		FileOutputStream fos = null;

		try {
			String url = settings.buildSignedUrl(
					target.getSecretKey(), target.getAccessKey(), ConfigUploadManager.getUserName(manager));

			if (Logger.isDebugEnabled() && DocumentHighlighter.isEnabled()) {
				Logger.debug("S3: Opening URL connection to " + url);
			}

			HttpConnector connectMgr = new HttpConnector(url);
			HttpURLConnection connection = connectMgr.openConnection();
			connection.addRequestProperty("Content-Type", "");

			int responseCode = connection.getResponseCode();
			Logger.debug("S3: Response code during downloading = " + responseCode);
			// A 404 sets interrupted, so there is no second attempt and download() reports no
			// error; other non-200 codes leave it clear for a retry.
			if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
				Logger.debug("S3: Failed, response code was HTTP_NOT_FOUND");
				interrupted = true;
			} else if (responseCode != HttpURLConnection.HTTP_OK) {
				Logger.debug("S3: Failed, response code was " + responseCode);
			} else {
				long remoteTimestamp = connection.getLastModified();

				// getSize() is used here as the local file's timestamp, treated as missing when
				// negative, and is shifted by the clock offset before it is compared with the
				// server's Last-Modified value.
				long localTimestamp = settings.getSize();
				long adjustedLocalTimestamp = localTimestamp + ClockOffset.getMillis();
				Logger.debug("S3: Remote timestamp = " + new Date(remoteTimestamp));
				Logger.debug("S3: Adjusted local timestamp = " + new Date(adjustedLocalTimestamp));

				boolean downloadRemoteFile = false;

				if (localTimestamp < 0) {
					Logger.debug("S3: Local file does not not exist, downloading the remote");
					downloadRemoteFile = true;
				} else if (remoteTimestamp > adjustedLocalTimestamp) {
					Logger.debug("S3: Remote file is newer, downloading the remote");
					downloadRemoteFile = true;
				} else {
					downloadRemoteFile = false;
				}

				if (downloadRemoteFile) {
					Logger.debug("S3: Starting download settings");
					if (!interrupter.isAlive()) {
						interrupter.start();
					}

					// Example: a content length of 1000 bytes gives max 15000; if the length is
					// unknown (-1), max starts at -15 and then tracks progressed, so the dialog is
					// never shown.
					int tempmax = connection.getContentLength() * ESTIMATE_FACTOR;
					int max = tempmax;
					int progressed = 0;	

					inputStream = new GZIPInputStream(connection.getInputStream());

					File f = settings.getFile();

					// The temp file leaves the current settings file untouched until the new
					// content has parsed.
					File downloadedFile = new File(f.getCanonicalPath() + ".downloaded");
					FileUtil.mkdirs(downloadedFile.getParent());

					fos = new FileOutputStream(downloadedFile);

					long time =System.currentTimeMillis();
					while(!interrupted) {
						byte buffer[] = new byte[BUFFER_SIZE];
						int bytesRead = inputStream.read(buffer);
						if (bytesRead < 0) {
							break;
						}
						fos.write(buffer, 0, bytesRead);

						progressed += bytesRead;
						max = Math.max(max, progressed); 

						// show the dialog only when a slow download is still far from done
						if (!getDialog().isVisible()) {
							if ( System.currentTimeMillis() - time > 1500) {
								// With max 15000, after 1.5 s the dialog appears only while fewer
								// than 7500 bytes have been written.
								if (2*progressed < max)
									getDialog().setVisible(true);
							}
						}
						setProgress(progressed, max);
					}

					Logger.debug("S3: Download is complete");

					// Closed here so the file is complete on disk before it is parsed below.
					fos.close(); 
					finished(1);

					// Set by the timer or the dialog during the transfer; the downloaded file is
					// then neither parsed nor installed.
					if (interrupted) {
						return; 
					}

					try {
						Logger.debug("S3: Download was successful");
						Settings settings = new Settings();
						FileInputStream jaxbInputStream = new FileInputStream(downloadedFile);
						try {
							// Parsing acts as validation: any exception skips the rename and
							// deletes the temp file.
							XmlParser.parse(settings, jaxbInputStream);
						} finally {
							jaxbInputStream.close();
						}
						Logger.debug("S3: Validated tws.xml settings file");

						if (f.exists()) {
							// A failed delete only records an error; the rename below is still
							// attempted.
							if (!f.delete()) {
								Logger.log("S3: Error, can't delete existing " + f);
								StringBuilder errsb = new StringBuilder();
								errsb.append(Language.get("Cant_download_settings"));
								ConfigUploadManager.setErrorMessage(manager, errsb.toString());
							}
						}

						// A successful rename sets interrupted, which stops download() from
						// retrying or reporting failure.
						interrupted = downloadedFile.renameTo(f);
						if (!interrupted) {
							Logger.log("S3: Error, can't rename temp file to " + f);

							StringBuilder errsb = new StringBuilder();
							errsb.append(Language.get("Cant_download_settings"));
							ConfigUploadManager.setErrorMessage(manager, errsb.toString());           
						} else {
							ConfigUploadManager.setErrorMessage(manager, (String) null);
						}
					} catch (Exception e) {
						Logger.log("S3: Error, could not validate downloaded tws.xml " + e);
						downloadedFile.delete();

						StringBuilder errsb = new StringBuilder();
						errsb.append(Language.get("Cant_download_settings"));
						ConfigUploadManager.setErrorMessage(manager, errsb.toString());           
					}  
				} else {
					Logger.log("S3: Local file is newer, using the local settings file");
					interrupted = true;
				}    
			}  
		} catch (IOException e) {
			Logger.logException("S3: Error, can't connect to host - " + e, e);
			StringBuilder errsb = new StringBuilder();
			errsb.append(Language.get("Cant_download_settings"));
			ConfigUploadManager.setErrorMessage(manager, errsb.toString());

			interrupted = true;
			Logger.debug("S3: Unchecking the checkbox for the session");

			ConfigUploadManager.setEnabled(manager, false);
		} catch (Exception e) {
			Logger.logException("S3: Error, could not download", e);

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {}
			}
		}
	}

	@Override
	public void onClose() {
		// Declining the confirmation leaves the transfer running.
		if (Logger.confirm((Component) getDialog(), Language.get("Stop_downloading_settings"))) {
			interruptDownload();				
		}
	}

	@Override
	public void finished(int progress) {
		getDialog().dispose();
	}

	/**
	 * Returns at once when any path has already set interrupted; otherwise closes the current
	 * stream so the transfer stops.
	 */
	private synchronized void interruptDownload() {
		if (interrupted) {
			return;
		}

		Logger.log("Interrupting download");
		interrupted = true;
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Entry point used by DownloadInterrupter when its 30 s wait completes.
	 */
	static void stopDownload(SettingsDownloader settingsDownloader) {
		settingsDownloader.interruptDownload();
	}
}
