// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// the text of a report and whether it could be read.
package il.co.modularity.spi;

public class RetZReportString {
    public SPIRet ret;
    public String string;

    RetZReportString(SPIRet ret, String string) {
        this.ret = ret;
        this.string = string;
    }
}
