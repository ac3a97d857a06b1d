/*
 * Checks that LookUpCommand turns the name an OBD command reports into the string of the matching
 * AvailableCommandNames constant, and returns a name it doesn't recognise unchanged.
 */
package com.tormefen.obd.activities;

import static org.junit.Assert.assertEquals;

import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.engine.RPMCommand;
import com.github.pires.obd.enums.AvailableCommandNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TriggerBaseActivityTest {

    @Test
    public void commandNamesMapToTheirConstants() {
        assertEquals(String.valueOf(AvailableCommandNames.ENGINE_RPM), TriggerBaseActivity.LookUpCommand(new RPMCommand().getName()));
        assertEquals(String.valueOf(AvailableCommandNames.SPEED), TriggerBaseActivity.LookUpCommand(new SpeedCommand().getName()));
        // An unknown name comes back exactly as given, not as null or an empty string.
        assertEquals("Unknown command", TriggerBaseActivity.LookUpCommand("Unknown command"));
    }
}
