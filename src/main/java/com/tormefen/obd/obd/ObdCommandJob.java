package com.tormefen.obd.obd;

import com.github.pires.obd.commands.ObdCommand;

/**
 * One run of an OBD command on the adapter; its state tells how the run ended.
 */
public class ObdCommandJob {

    private final ObdCommand command;
    private ObdCommandJobState state;

    public ObdCommandJob(ObdCommand command) {
        this.command = command;
    }

    public ObdCommand getCommand() {
        return command;
    }

    public ObdCommandJobState getState() {
        return state;
    }

    public void setState(ObdCommandJobState state) {
        this.state = state;
    }

    public enum ObdCommandJobState {
        FINISHED,
        EXECUTION_ERROR,
        BROKEN_PIPE,
        NOT_SUPPORTED
    }
}
