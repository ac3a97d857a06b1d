/*
 * Builds a fresh list of the OBD commands to run, engine RPM then vehicle speed, with new command
 * instances on every call.
 */
package com.tormefen.obd.obd;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.SpeedCommand;
import com.github.pires.obd.commands.engine.RPMCommand;

import java.util.ArrayList;

public final class ObdConfig {

    // get Obd Commands here


    public static ArrayList<ObdCommand> getCommands() {
        ArrayList<ObdCommand> cmds = new ArrayList<>();
        cmds.add(new RPMCommand());
        cmds.add(new SpeedCommand());
        return cmds;
    }
}
