/*
 * Timer thread that waits 30 seconds and then stops its owner's download, unless the sleep reports
 * failure.
 */
package feature.configupload;

import jutils.Logger;
import jutils.NamedThread;

class DownloadInterrupter extends NamedThread {
	final SettingsDownloader owner;

	DownloadInterrupter(SettingsDownloader owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	@Override
	public void run()
	{	if (!Logger.sleep(30000L))
		return;
		SettingsDownloader.stopDownload(this.owner);
	}
}
