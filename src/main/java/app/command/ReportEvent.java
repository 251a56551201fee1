package app.command;

import android.os.Bundle;

import app.compat2.DensityUtils;

/**
 * Sends an analytics event of type reporterHelper and does not wait for an answer; execute ignores
 * any result.
 */
public final class ReportEvent extends BaseCommand {
    public Bundle singleParams;
    public String startTime;
    public String duration;
    public String eventId;

    @Override // app.command.BaseCommand
    public final void prepareBundle(Bundle bundle) {
        DensityUtils.info(this.name, "appendParams");
        bundle.putString("eventId", this.eventId);
        bundle.putString("startTime", this.startTime);
        bundle.putString("duration", this.duration);
        bundle.putBundle("singleParams", this.singleParams);
    }

    @Override // app.command.BaseCommand
    public final void execute(String str, Bundle bundle) {
    }

    @Override // app.command.BaseCommand
    public final void doCommand2() {
        // Right after the base doCommand2 runs, the command takes itself off ActionCallback's
        // list. It is never held awaiting a result, and if it was the last entry the service is
        // unbound.
        super.doCommand2();
        DensityUtils.debug(this.name, "Command cancel CommandID : " + this.commandId + ", CommandType : " + this.commandType);

        ActionCallback.getInstance().removeCommand(this);
    }

    @Override // app.command.BaseCommand
    public final String getCommandType() {
        return "reporterHelper";
    }
}
