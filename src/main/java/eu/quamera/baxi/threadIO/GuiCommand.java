package eu.quamera.baxi.threadIO;

/**
 * A command from the application to the terminal link, with its data string.
 */
public class GuiCommand {
    public enum enCommand {
        GUICMD_SENDDATA, GUICMD_INVALID
    }

    private enCommand cmd;
    private String data;

    public GuiCommand(enCommand cmd) {
        this.cmd = cmd;
    }

    public void setCmd(enCommand cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
