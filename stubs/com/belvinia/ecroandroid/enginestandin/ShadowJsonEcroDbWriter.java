// Stand-in for the native register engine (libecro): JsonEcroDbWriter's table writes, applied to
// the register's tables the stand-in holds (EcroTables). The engine's counters, report area and
// transaction log are not held here, so clearing them has nothing to do.
package com.belvinia.ecroandroid.enginestandin;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.ecroandroid.DataObjects.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.belvinia.ecroandroid.Data.db.Json.JsonEcroDbWriter")
public class ShadowJsonEcroDbWriter {
    /** The printer's logo area, in dots. */
    private static final int LOGO_MAX_WIDTH = 384;
    private static final int LOGO_MAX_HEIGHT = 200;

    @Resetter
    public static void reset() {
        EcroTables.reset();
    }

    @Implementation
    protected static boolean UpdateTextLogo(TextLogo textLogo) {
        return EcroTables.set(textLogo);
    }

    @Implementation
    protected static boolean UpdateTextFooter(TextFooter textFooter) {
        return EcroTables.set(textFooter);
    }

    @Implementation
    protected static boolean ClearDepts() {
        return EcroTables.clear(Dept.class);
    }

    @Implementation
    protected static boolean AddOrUpdateDepts(Dept[] depts) {
        return EcroTables.addOrUpdate(depts);
    }

    @Implementation
    protected static boolean DeleteDepts(Dept[] depts) {
        return EcroTables.delete(depts);
    }

    @Implementation
    protected static boolean ClearPlus() {
        return EcroTables.clear(Plu.class);
    }

    @Implementation
    protected static boolean AddOrUpdatePlus(Plu[] plus) {
        return EcroTables.addOrUpdate(plus);
    }

    @Implementation
    protected static boolean DeletePlus(Plu[] plus) {
        return EcroTables.delete(plus);
    }

    @Implementation
    protected static boolean ClearLinkedPlus() {
        return EcroTables.clear(LinkedPlu.class);
    }

    @Implementation
    protected static boolean AddOrUpdateLinkedPlus(LinkedPlu[] plus) {
        return EcroTables.addOrUpdate(plus);
    }

    @Implementation
    protected static boolean DeleteLinkedPlus(LinkedPlu[] plus) {
        return EcroTables.delete(plus);
    }

    @Implementation
    protected static boolean ClearCurrencies() {
        return EcroTables.clear(Currency.class);
    }

    @Implementation
    protected static boolean AddOrUpdateCurrencies(Currency[] currencies) {
        return EcroTables.addOrUpdate(currencies);
    }

    @Implementation
    protected static boolean DeleteCurrencies(Currency[] currencies) {
        return EcroTables.delete(currencies);
    }

    @Implementation
    protected static boolean ClearClerks() {
        return EcroTables.clear(Clerk.class);
    }

    @Implementation
    protected static boolean AddOrUpdateClerks(Clerk[] clerks) {
        return EcroTables.addOrUpdate(clerks);
    }

    @Implementation
    protected static boolean DeleteClerks(Clerk[] clerks) {
        return EcroTables.delete(clerks);
    }

    @Implementation
    protected static boolean ClearClerkProfiles() {
        return EcroTables.clear(ClerkProfile.class);
    }

    @Implementation
    protected static boolean AddOrUpdateClerkProfiles(ClerkProfile[] profiles) {
        return EcroTables.addOrUpdate(profiles);
    }

    @Implementation
    protected static boolean DeleteClerkProfiles(ClerkProfile[] profiles) {
        return EcroTables.delete(profiles);
    }

    @Implementation
    protected static boolean ClearCustomers() {
        return EcroTables.clear(Customer.class);
    }

    @Implementation
    protected static boolean AddOrUpdateCustomers(Customer[] customers) {
        return EcroTables.addOrUpdate(customers);
    }

    @Implementation
    protected static boolean DeleteCustomers(Customer[] customers) {
        return EcroTables.delete(customers);
    }

    @Implementation
    protected static boolean ClearKitchenPrinters() {
        return EcroTables.clear(KitchenPrinter.class);
    }

    @Implementation
    protected static boolean AddOrUpdateKitchenPrinters(KitchenPrinter[] printers) {
        return EcroTables.addOrUpdate(printers);
    }

    @Implementation
    protected static boolean DeleteKitchenPrinters(KitchenPrinter[] printers) {
        return EcroTables.delete(printers);
    }

    @Implementation
    protected static boolean ClearBarcodes() {
        return EcroTables.clear(Barcode.class);
    }

    @Implementation
    protected static boolean AddOrUpdateBarcodes(Barcode[] barcodes) {
        return EcroTables.addOrUpdate(barcodes);
    }

    @Implementation
    protected static boolean DeleteBarcodes(Barcode[] barcodes) {
        return EcroTables.delete(barcodes);
    }

    @Implementation
    protected static boolean ClearRoutes() {
        return EcroTables.clear(Route.class);
    }

    @Implementation
    protected static boolean AddOrUpdateRoutes(Route[] routs) {
        return EcroTables.addOrUpdate(routs);
    }

    @Implementation
    protected static boolean DeleteRoutes(Route[] routs) {
        return EcroTables.delete(routs);
    }

    @Implementation
    protected static boolean ClearTaxes() {
        return EcroTables.clear(Tax.class);
    }

    @Implementation
    protected static boolean AddOrUpdateTaxes(Tax[] taxes) {
        return EcroTables.addOrUpdate(taxes);
    }

    @Implementation
    protected static boolean DeleteTaxes(Tax[] taxes) {
        return EcroTables.delete(taxes);
    }

    @Implementation
    protected static boolean ClearTenders() {
        return EcroTables.clear(Tender.class);
    }

    @Implementation
    protected static boolean AddOrUpdateTenders(Tender[] tenders) {
        return EcroTables.addOrUpdate(tenders);
    }

    @Implementation
    protected static boolean DeleteTenders(Tender[] tenders) {
        return EcroTables.delete(tenders);
    }

    @Implementation
    protected static boolean ClearPluGroups() {
        return EcroTables.clear(PluGroup.class);
    }

    @Implementation
    protected static boolean AddOrUpdatePluGroups(PluGroup[] plugroups) {
        return EcroTables.addOrUpdate(plugroups);
    }

    @Implementation
    protected static boolean DeletePluGroups(PluGroup[] plugroups) {
        return EcroTables.delete(plugroups);
    }

    @Implementation
    protected static boolean ClearModifiers() {
        return EcroTables.clear(Modifier.class);
    }

    @Implementation
    protected static boolean AddOrUpdateModifiers(Modifier[] modifiers) {
        return EcroTables.addOrUpdate(modifiers);
    }

    @Implementation
    protected static boolean DeleteModifiers(Modifier[] modifiers) {
        return EcroTables.delete(modifiers);
    }

    @Implementation
    protected static boolean ClearGraphicalLogo() {
        return EcroTables.clear(BitmapSimple.class);
    }

    @Implementation
    protected static boolean AddOrUpdateGraphicalLogo(BitmapSimple bitmap) {
        return EcroTables.set(bitmap);
    }

    @Implementation
    protected static boolean DeleteGraphicalLogo() {
        return EcroTables.clear(BitmapSimple.class);
    }

    @Implementation
    protected static int GetGraphicalLogoMaxWidth() {
        return LOGO_MAX_WIDTH;
    }

    @Implementation
    protected static int GetGraphicalLogoMaxHeight() {
        return LOGO_MAX_HEIGHT;
    }

    @Implementation
    protected static boolean ClearAutomaticPromotions() {
        return EcroTables.clear(AutomaticPromotion.class);
    }

    @Implementation
    protected static boolean AddOrUpdateAutomaticPromotions(AutomaticPromotion[] promotions) {
        return EcroTables.addOrUpdate(promotions);
    }

    @Implementation
    protected static boolean DeleteAutomaticPromotions(AutomaticPromotion[] promotions) {
        return EcroTables.delete(promotions);
    }

    @Implementation
    protected static boolean UpdateOptionFlags(OptionFlags flags) {
        return EcroTables.set(flags);
    }

    @Implementation
    protected static boolean UpdatePrintingOptionFlags(PrintingOptionFlags flags) {
        return EcroTables.set(flags);
    }

    @Implementation
    protected static boolean UpdateItemPrintOptionFlags(ItemPrintOptionFlags flags) {
        return EcroTables.set(flags);
    }

    @Implementation
    protected static boolean UpdateMachineNumber(MachineNumber number) {
        return EcroTables.set(number);
    }

    @Implementation
    protected static boolean ClearReceiptCounters() {
        return true;
    }

    @Implementation
    protected static boolean ClearReportCounters() {
        return true;
    }

    @Implementation
    protected static boolean ClearReportArea() {
        return true;
    }

    @Implementation
    protected static boolean ClearTrnLog() {
        return true;
    }

    @Implementation
    protected static void SetClearAllDataInProgress(boolean clearAllDataInProgress) {
        // Nothing runs alongside a clear here that would have to wait for it.
    }
}
