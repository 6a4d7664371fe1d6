/*
 * Runs the program with cloud sync on and checks what reaches the cloud store. The store records
 * each request it served, which served counts by method and path prefix, and it keeps files in
 * bucket folders under the fixture's store folder, which stored finds by suffix. Settings uploads
 * are gzip-compressed properties files, and shared watchlists are gzip-compressed XML. Between
 * restarts, rewrite disposes the main window, edits the settings file and sets its modification
 * time, so a test can make the local copy older or newer than the remote one.
 */
package feature.configupload;

import static feature.ClientFixture.find;
import static feature.ClientFixture.onEdt;
import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import ji18n.Language;
import jclient.ClientContext;

/** Settings and watchlists kept in the cloud store stand-in, signed by the back-end stand-in, from the program's start. */
public class CloudSyncTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	/**
	 * Looks one folder level deep and returns the first file whose name ends with the suffix, or
	 * null when none is stored; the watchlist delete check relies on that null.
	 */
	private File stored(String suffix)
	{
		for(File bucket : fixture.storeFolder.listFiles())
		{
			for(File file : bucket.listFiles())
			{
				if(file.getName().endsWith(suffix))
					return file;
			}
		}
		return null;
	}

	/**
	 * Counts served requests that start with the prefix; for example, "PUT /settings-demo/"
	 * matches every settings upload for user demo.
	 */
	private long served(String prefix)
	{
		return fixture.store.served().stream().filter(s -> s.startsWith(prefix)).count();
	}

	private Properties settings() throws Exception
	{
		Properties p= new Properties();
		try(InputStream in= new FileInputStream(fixture.settingsFile))
		{
			p.load(in);
		}
		return p;
	}

	/** Rewrites the settings file with the changes (keys and values in pairs; a null value removes the key). */
	private void rewrite(long lastModified, String... changes) throws Exception
	{
		onEdt(() -> { ClientContext.getMainFrame().dispose(); return null; });
		Properties p= settings();
		for(int i= 0; i < changes.length; i+= 2)
		{
			if(changes[i + 1] == null)
				p.remove(changes[i]);
			else
				p.setProperty(changes[i], changes[i + 1]);
		}
		try(OutputStream out= new FileOutputStream(fixture.settingsFile))
		{
			p.store(out, null);
		}
		// The time is set after writing, because writing would otherwise stamp the file with the
		// current time; the assert fails the test if the file system refuses the change.
		assertTrue(fixture.settingsFile.setLastModified(lastModified));
	}

	@Test
	public void savingUploadsTheZippedSettings() throws Exception
	{
		fixture.start("cloud.sync", "true");
		// join waits for what saveSettings returns, so the save has finished before the store is
		// polled or the file is read.
		onEdt(() -> ClientContext.getMainFrame().saveSettings()).join();
		waitFor(() -> served("PUT /settings-demo/") == 1);
		Properties uploaded= new Properties();
		try(InputStream in= new GZIPInputStream(new FileInputStream(stored(".settings"))))
		{
			uploaded.load(in);
		}
		assertEquals("demo", uploaded.getProperty("user"));
		assertEquals("true", uploaded.getProperty("cloud.sync"));
	}

	@Test
	public void loginDownloadsOnlyANewerRemoteFileRunsWithItAndAFailureTurnsSyncOff() throws Exception
	{
		// The settings saved to the store hold marker=remote and bulletin.flash=false; the login
		// already fetches the remote settings once.
		fixture.start("cloud.sync", "true", "marker", "remote", "bulletin.flash", "false");
		waitFor(() -> served("GET /settings-demo/") == 1);
		onEdt(() -> ClientContext.getMainFrame().saveSettings()).join();

		long now= System.currentTimeMillis();
		// The local file is made an hour older, with marker changed and two keys dropped. The
		// restart then takes the remote copy, so marker reads remote again and bulletin flash is
		// off.
		rewrite(now - 3600000, "marker", "local", "trader.demo", null, "bulletin.flash", null);
		ClientContext downloaded= fixture.restart();
		waitFor(() -> served("GET /settings-demo/") == 2);
		waitFor(() -> "remote".equals(downloaded.getSettings().get("marker", "")));
		assertFalse(downloaded.isBulletinFlashEnabled());
		onEdt(() -> ClientContext.getMainFrame().saveSettings()).join();
		assertEquals("remote", settings().getProperty("marker"));
		assertEquals("false", settings().getProperty("bulletin.flash"));
		// No .downloaded file is left beside the settings file once the downloaded copy has been
		// taken in.
		assertFalse(new File(fixture.settingsFile.getCanonicalPath() + ".downloaded").exists());

		// Now the local file has the current time and trader.demo is set an hour ahead. The
		// restart still makes a third GET, but the local marker stale is kept.
		rewrite(now, "marker", "stale", "trader.demo", Long.toString(now + 3600000));
		fixture.restart();
		waitFor(() -> served("GET /settings-demo/") == 3);
		assertEquals("stale", settings().getProperty("marker"));

		// Nothing is expected to answer on localhost port 1, so the download fails, a dialog shows
		// the download error and sync ends up disabled.
		rewrite(now, "cloud.url", "http://localhost:1");
		ClientContext context= fixture.restart();
		waitFor(() -> find(JDialog.class, null) != null && find(JOptionPane.class, null) != null);
		assertEquals(Language.get("Cant_download_settings"), find(JOptionPane.class, null).getMessage());
		assertFalse(context.getConfig().isSyncEnabled());
	}

	@Test
	public void aRefusedSignatureUploadsNothing() throws Exception
	{
		// The access key differs from the demo key the other tests use; with it a completed save
		// has sent no PUT at all.
		fixture.start("cloud.sync", "true", "cloud.access.key", "other");
		onEdt(() -> ClientContext.getMainFrame().saveSettings()).join();
		assertEquals(0, served("PUT"));
	}

	@Test
	public void sharedWatchlistsAreUploadedAndDeletedWhenSharingStops() throws Exception
	{
		fixture.start("cloud.sync", "true");
		JTable quotes= find(JTable.class, "quotes");
		waitFor(() -> quotes.getRowCount() == 2);
		// The first check box item in the File menu is taken as the sharing toggle.
		JCheckBoxMenuItem share= onEdt(() -> {
			JMenu file= ClientContext.getMainFrame().getMenu("File");
			for(int i= 0; i < file.getItemCount(); i++)
			{
				if(file.getItem(i) instanceof JCheckBoxMenuItem)
					return (JCheckBoxMenuItem)file.getItem(i);
			}
			return null;
		});
		onEdt(() -> { share.doClick(); return null; });
		waitFor(() -> served("PUT /mobile-demo/") == 1);
		String xml;
		try(InputStream in= new GZIPInputStream(new FileInputStream(stored(".watchlists.xml"))))
		{
			xml= new String(in.readAllBytes(), "UTF-8");
		}
		// The (?s) flag lets the pattern span line breaks, and \s* allows any whitespace between
		// elements, so only the list name, the rows and their order matter.
		assertTrue(xml, xml.matches("(?s).*<WList name=\"Quotes\">\\s*<row conidEx=\"495512551@GLOBEX\"/>\\s*<row conidEx=\"265598@SMART\"/>\\s*</WList>.*"));

		onEdt(() -> { share.doClick(); return null; });
		// A second click stops sharing: the store gets one DELETE, and the file is gone from its
		// folder.
		waitFor(() -> served("DELETE /mobile-demo/") == 1 && stored(".watchlists.xml") == null);
	}

	@Test
	public void mainPrintsTheLetterDigestOfAbc() throws Exception
	{
		PrintStream err= System.err;
		ByteArrayOutputStream out= new ByteArrayOutputStream();
		// System.err is swapped for a buffer and restored in finally, so even a failing main
		// leaves the stream in place for later tests.
		System.setErr(new PrintStream(out, true));
		try
		{
			ConfigUploadManager.main(new String[0]);
		}
		finally
		{
			System.setErr(err);
		}
		assertTrue(out.toString(), out.toString().trim().endsWith("kjjjdodgehagibgklkdocfhbhifamcgmjmnanijn"));
	}
}
