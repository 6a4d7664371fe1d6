package feature.configupload;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.SwingUtilities;

import belvalio.Settings;

import jclient.ClientContext;

import jfix.FixMessage;

import jutils.NamedThread;

import obtator.jutils.thread.DelayedRunner;

/**
 * Keeps the user's settings and watchlists in the cloud store: the credentials the back-end signs
 * for, the download at login, the upload when the settings are saved, and the watchlists when they
 * change. Sign replies (35=U) are handled on a thread of their own, since a transfer may follow.
 */
public class ConfigSync {
  private final ClientContext context;
  private final SignatureClient signatureClient = new SignatureClient();
  private final WatchlistUploader watchlists = new WatchlistUploader();
  private final DelayedRunner watchlistTimer = DelayedRunner.create(1000, new Runnable() {
    public void run() {
      watchlists.upload();
    }
  });
  private Runnable restoreLayout;

  public ConfigSync(ClientContext context) {
    this.context = context;
    context.getDispatcher().register("U", this::onSignResponse);
  }

  public SignatureClient getSignatureClient() {
    return signatureClient;
  }

  /**
   * At login: the store's address and access key from the settings ("cloud.url",
   * "cloud.access.key"), then, with sync on ("cloud.sync"), the download of newer settings. The
   * signed addresses begin with the signature client's secret key, so it holds the address too.
   * Settings downloaded over the file are read again, and the layout restored with them.
   */
  public void start(Window parent, Runnable restoreLayout) {
    this.restoreLayout = restoreLayout;
    Settings settings = context.getSettings();
    String url = settings.get("cloud.url", "");
    signatureClient.setAccessKey(settings.get("cloud.access.key", ""));
    signatureClient.setSecretKey(url);
    ConfigUploadManager manager = ConfigUploadManager.getInstance();
    manager.setEndpointUrl(url);
    manager.setParentWindow(parent);
    context.getWorkspace().addPropertyChangeListener("rows", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        watchlistTimer.restart();
      }
    });
    if (context.getConfig().isSyncEnabled()) {
      manager.requestDownload(signatureClient, context.getLoginInfo(), context.getLoginState().getRole(),
          context.getConnection(), settings.getFile());
    }
  }

  /**
   * Uploads the saved settings when sync is on, and waits until the upload has ended or the time
   * is up; false when nothing was uploaded.
   */
  public boolean upload(byte[] settings) throws InterruptedException {
    if (!context.getConfig().isSyncEnabled()) {
      return false;
    }
    Object waiter = new Object();
    synchronized (waiter) {
      if (!ConfigUploadManager.getInstance().uploadBytes(settings, waiter)) {
        return false;
      }
      waiter.wait(ConfigUploadManager.MEDIUM_TIMEOUT);
    }
    return true;
  }

  /**
   * Turns the sharing of the watchlists on or off; off deletes the shared copy.
   */
  public void setWatchlistsShared(boolean shared) {
    context.getSession().getCloudConfig().setEnabled(shared);
    watchlists.upload();
  }

  /**
   * Errors of the transfer that followed are shown once it is over.
   */
  private void onSignResponse(final FixMessage message) {
    new NamedThread(new Runnable() {
      public void run() {
        final File file = context.getSettings().getFile();
        final long modified = file.lastModified();
        signatureClient.handleSignResponse(new ConfigMessage(message));
        ConfigUploadManager manager = ConfigUploadManager.getInstance();
        manager.queuePendingError();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (file.lastModified() != modified) {
              reload();
            }
            manager.flushErrors();
          }
        });
      }
    }, "S3 sign reply").start();
  }

  /** The program goes on with the downloaded settings, and saves them. */
  private void reload() {
    Settings settings = context.getSettings();
    settings.reload();
    context.getConfig().getPreferences().m_flashBulletin = settings.getBoolean("bulletin.flash", true);
    restoreLayout.run();
  }
}
