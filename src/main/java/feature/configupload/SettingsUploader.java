/*
 * Uploads an in-memory settings byte array with an HTTP PUT to a signed URL in 1024-byte chunks,
 * showing a progress dialog only for slow uploads. upload() makes up to three attempts, stops on
 * an unknown host or a user cancel, and records the outcome as a status on the request. finished()
 * disposes the dialog and notifies ConfigUploadManager with the request's reference.
 */
package feature.configupload;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import javax.swing.SwingUtilities;

import ji18n.Language;

import jutils.Logger;
import jutils.ProgressDialog;

import obtator.jutils.HttpConnector;

class SettingsUploader extends ProgressDialog {

	static final int CHUNK_SIZE = 1024;

	private final ByteArrayRequest uploadData;
	private final SignatureClient target;

	/**
	 * Set from the dialog's close handler; checked between chunks and between attempts.
	 */
	private volatile boolean cancelled = false;

	final ConfigUploadManager manager;

	public SettingsUploader(ConfigUploadManager manager, String title, ByteArrayRequest uploadData, SignatureClient target) {
		super(ConfigUploadManager.getOwner(manager), null, null, title, false);
		this.manager = manager;

		this.uploadData = uploadData;
		this.target = target;

		Logger.registerWindow(getDialog());
	}

	public void upload() {
		int tries = 0;
		while (tries < 3 && !cancelled) {
			HttpURLConnection connection = null;
			try {
				int fileLength = uploadData.getResponse().length;
				String url = uploadData.buildSignedUrl(
						target.getSecretKey(), target.getAccessKey(), ConfigUploadManager.getUserName(manager));

				Logger.debug("S3: Opening URL connection to " + url);
				HttpConnector connectionManager = new HttpConnector(url);
				connection = connectionManager.openConnection();
				connection.setDoOutput(true);
				connection.setRequestMethod("PUT");
				connection.addRequestProperty("Content-Md5", uploadData.getObjectKey());
				connection.addRequestProperty("Content-Type", "binary/octet-stream");

				OutputStream os = connection.getOutputStream();

				Logger.log("S3: Starting " + uploadData.getFileType().fileName() + " settings upload");
				long time = System.currentTimeMillis();

				// Example: 2500 bytes are sent as chunks of 1024, 1024 and 452 at offsets 0, 1024
				// and 2048.
				for (int i = 0; i < fileLength; i += CHUNK_SIZE) {
					setProgress(i, fileLength);

					int newChunkSize = Math.min(CHUNK_SIZE, fileLength-i); 
					os.write(uploadData.getResponse(), i, newChunkSize);

					// show the dialog only when a slow upload is still far from done
					if (!getDialog().isVisible()) {
						if (System.currentTimeMillis() - time > 1000) {
							if (2*i < fileLength) {
								// Shown through the Swing event thread because upload() runs on
								// its own thread.
								SwingUtilities.invokeLater(new ShowDialogTask(this));
							}
						}
					}
					// A cancel skips reading the response, and the outer loop then ends with a
					// failed status.
					if (cancelled) {
						break;
					}
				}

				os.flush();

				if (!cancelled) {
					// Requesting the input stream sends the request; the body lines are only
					// logged.
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						Logger.log(line);
					}		
					os.close();
					reader.close();

					int responseCode = connection.getResponseCode(); 

					if (responseCode == HttpURLConnection.HTTP_OK) {
						Logger.log("S3: Uploaded settings : " + fileLength + " " + uploadData.getDataLength());
						uploadData.setStatus(S3CommunicationDataHolder.STATUS.UPLOADED_SUCCESSFULLY);
						finished(1);
						return;
					} else {
						Logger.log("S3: Error: response code after upload = " + responseCode);
					}
				}
			} catch (UnknownHostException e) {
				Logger.log("S3: Error, can't connect to host: " + e);
				uploadData.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_FAILED);
				break;
			} catch (Exception e) {
				Logger.log("S3: Error, can't upload: " + e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			tries++;
		}
		// Reached after the attempts run out, an unknown host or a cancel; success returns
		// earlier.
		uploadData.setStatus(S3CommunicationDataHolder.STATUS.COMM_WITH_S3_FAILED);
		// On a cancel, onClose has already called finished().
		if (!cancelled) {
			finished(1);
		}
	}

	@Override
	public void finished(int progress) {
		getDialog().dispose();
		Logger.debug("ConfigUploadMgr : ConfigUploadProgress : finished()");
		ConfigUploadManager.uploadFinished(uploadData.getReference());
	}

	@Override
	public void onClose() {
		boolean done = Logger.confirm((Component) getDialog(), Language.get("Stop_uploading_settings"));
		if (done) {
			cancelled = true;
			finished(1);
		}
	}
}
