// Stand-in for the card terminal SDK il.co.modularity.spi (a vendor library that no registry serves):
// one line of a receipt, a label and its value.
package il.co.modularity.spi;

public class ReceiptLine {
    public String key;
    public String value;

    public ReceiptLine(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
