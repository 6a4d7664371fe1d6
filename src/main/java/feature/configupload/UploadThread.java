/*
 * Thread that, when run, builds a SettingsUploader with the localized upload title and performs
 * the whole upload on this thread, off the Swing event thread.
 */
package feature.configupload;

import ji18n.Language;

import jutils.NamedThread;

class UploadThread extends NamedThread {
	final ByteArrayRequest data;
	final SignatureClient target;
	final ConfigUploadManager manager;

	UploadThread(ConfigUploadManager manager, String name, ByteArrayRequest data, SignatureClient target)
	{
		super(name);
		this.manager = manager;
		this.data = data;
		this.target = target;
	}

	@Override
	public void run()
	{
		SettingsUploader uploader = new SettingsUploader(this.manager,  Language.get("Config_Upload"), this.data, this.target);
		uploader.upload();
	}
}
