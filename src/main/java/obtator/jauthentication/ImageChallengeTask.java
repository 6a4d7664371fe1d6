package obtator.jauthentication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import jutils.Logger;

/**
 * Shows the image challenge of an {@link AuthSession} and sends the entered
 * answer back through the callback.
 */
class ImageChallengeTask implements Runnable
{
	private final AuthCallback callback;
	private final AuthContext      context;
	final AuthSession request;
	private final AuthQuery        authQuery;
	
	public ImageChallengeTask(AuthSession request, AuthQuery authQuery,
			AuthCallback callback, AuthContext context)
	{
		this.request = request;
		this.authQuery = authQuery;
		this.callback = callback;
		this.context = context;
	}
	
	public void run()
	{
		try
		{
			// The dialog work is handed to the event thread through ImageChallengeAction. A
			// failure to schedule it is only logged, so the callback is neither cancelled nor
			// answered.
			DialogHelper.runOnEventThread(DialogHelper.getOwner(), new ImageChallengeAction(this));
		}
		catch (Exception e)
		{
			Logger.exception(e);
		}
	}
	
	private void solveImageChallenge()
	{
		try
		{
			BufferedImage image =
				ImageIO.read(new ByteArrayInputStream(request.getImageData()));
			
			// Reuse a dialog that is still visible from a previous attempt by replacing
			// its image, otherwise open a new one.
			if (AuthSession.getDialog(request) != null && AuthSession.getDialog(request).isVisible())
			{
				AuthSession.getDialog(request).setImage(image);
			}
			else
			{
				AuthSession.setDialog(request, ImageDialog.create(DialogHelper.getOwner(), image));
			}

			final AuthInput input = AuthSession.getDialog(request).getInput();
			if (input == null || input.isCancelled())
			{
				// A closed input returns without calling the callback. An explicit cancel, or no
				// input at all, is reported through callback.cancel().
				if (input != null && input.isClosed())
				{
					return;
				}
				callback.cancel();
				return;
			}
			// A null answer is sent as an empty string, and the log never shows the entered text.
			String result = input.getValue();
			Logger.log("Response: ***");
			if (result == null)
				result = "";

			AuthSession response = new AuthSession(3, authQuery.getSessionId());
			response.setResponse(result);
			// The auth timeout restarts just before the answer goes out, so the time spent in the
			// dialog is not counted against the next step.
			context.resetTimeout();
			callback.send(response);		
		}
		catch (Exception e)
		{
			Logger.exception(e);
		}
	}
	
	static void runImageChallenge(ImageChallengeTask task)
	{
		task.solveImageChallenge();
	}
	

}
