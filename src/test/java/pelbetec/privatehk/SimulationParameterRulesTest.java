package pelbetec.privatehk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * The parameter lines of the delayed disconnect ($5) and of the history news ($35).
 */
public class SimulationParameterRulesTest
{
	@Test
	public void delaysKeepTheOrderGivenAndRefuseMalformedItems()
	{
		Map<String, Integer> delays= SimulationMgr$5.parse(" CCP=5; HMDS = 10;Farm=3;");
		assertEquals(Arrays.asList("CCP", "HMDS", "Farm"), new ArrayList<String>(delays.keySet()));
		assertEquals(Arrays.asList(5, 10, 3), new ArrayList<Integer>(delays.values()));
		for(String bad : new String[] { null, "", " ; ", "CCP", "=5", "CCP=five", "HMDS=1.5" })
		{
			try
			{
				SimulationMgr$5.parse(bad);
				fail("accepted: " + bad);
			}
			catch(IllegalArgumentException expected)
			{
			}
		}
	}

	@Test
	public void historyNewsNeedsSevenFieldsATimeAndAConid() throws Exception
	{
		assertArrayEquals(new String[] { "TITLE", "2011-08-18 16:55:55.1", "ID:001", "2", "false", "REUTERS", "268395" },
			SimulationMgr$35.parse("TITLE, 2011-08-18 16:55:55.1, ID:001, 2, false, REUTERS, 268395"));
		for(String bad : new String[] { "TITLE, 2011-08-18 16:55:55.1, ID:001, 2, false, REUTERS",
			"TITLE, 2011-02-30 16:55:55.1, ID:001, 2, false, REUTERS, 268395", "TITLE, 18.08.2011, ID:001, 2, false, REUTERS, 268395",
			"TITLE, 2011-08-18 16:55:55.1, ID:001, 2, false, REUTERS, IBM" })
		{
			try
			{
				SimulationMgr$35.parse(bad);
				fail("accepted: " + bad);
			}
			catch(Exception expected)
			{
			}
		}
	}
}
