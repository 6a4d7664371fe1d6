package pelbetec.privatehk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;

import jfix.FixMessage;

public class PlaybackParametersTest {

   @Test
   public void parametersLineGivesFileNameAndParams() {
      Map<String, String> params = SimulationMgr$94.parseParameters(" fname=/tmp/play.txt; conid = 8314;broken;price=");
      assertEquals("/tmp/play.txt", params.get("fname"));
      assertEquals("8314", params.get("conid"));
      assertEquals("", params.get("price"));
      assertFalse(params.containsKey("broken"));
      assertEquals(0, SimulationMgr$94.parseParameters(null).size());
   }

   @Test
   public void playedBackLineIsOneMessageWithItsFields() {
      FixMessage message = new FixMessage(SimulationMgr$95.toMessage(" 35=B|61=1|148=a=b "));
      assertEquals("B", message.getType());
      assertEquals("1", message.get(61));
      assertEquals("a=b", message.get(148));
      assertNull(message.get(207));
   }
}
