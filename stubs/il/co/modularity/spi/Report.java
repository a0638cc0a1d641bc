// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// a report request; the terminal's text is kept once the service has run it.
package il.co.modularity.spi;

public class Report {
    final ReportType type;
    String text;

    public Report(ReportType type) {
        this.type = type;
    }

    public RetZReportString GetZReportString() {
        return text == null ? new RetZReportString(SPIRet.SPI_INVALID, "") : new RetZReportString(SPIRet.SPI_SUCCESS, text);
    }
}
