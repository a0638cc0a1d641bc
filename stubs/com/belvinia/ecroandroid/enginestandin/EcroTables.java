// Stand-in for the native register engine (libecro): the register's database tables (departments,
// PLUs, tenders, clerks ... as the DataObjects classes describe them), held in memory as JSON
// records keyed by their number. The shadows of the JSON table writer, of the register queries and
// of the configuration sections all read and write these same tables. Each table is also a
// programming section whose fields are its records' values ("priceLimits/maxDigitLimit" for a
// nested one). A backup copies the tables to <external storage>/ECRO/DB_Backup; an engine that
// starts with empty tables loads the last backup from there.
package com.belvinia.ecroandroid.enginestandin;

import android.os.Environment;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.ecroandroid.Data.ECRODB.FieldData;
import com.belvinia.ecroandroid.Data.ECRODB.SectionData;
import com.belvinia.ecroandroid.Data.ECRODB.UpdateErrorObject;
import com.belvinia.ecroandroid.DataObjects.AutomaticPromotion;
import com.belvinia.ecroandroid.DataObjects.Barcode;
import com.belvinia.ecroandroid.DataObjects.Clerk;
import com.belvinia.ecroandroid.DataObjects.ClerkProfile;
import com.belvinia.ecroandroid.DataObjects.Currency;
import com.belvinia.ecroandroid.DataObjects.Customer;
import com.belvinia.ecroandroid.DataObjects.Dept;
import com.belvinia.ecroandroid.DataObjects.ItemPrintOptionFlags;
import com.belvinia.ecroandroid.DataObjects.KitchenPrinter;
import com.belvinia.ecroandroid.DataObjects.LinkedPlu;
import com.belvinia.ecroandroid.DataObjects.MachineNumber;
import com.belvinia.ecroandroid.DataObjects.Modifier;
import com.belvinia.ecroandroid.DataObjects.OptionFlags;
import com.belvinia.ecroandroid.DataObjects.Plu;
import com.belvinia.ecroandroid.DataObjects.PluGroup;
import com.belvinia.ecroandroid.DataObjects.PrintingOptionFlags;
import com.belvinia.ecroandroid.DataObjects.Route;
import com.belvinia.ecroandroid.DataObjects.Tax;
import com.belvinia.ecroandroid.DataObjects.Tender;
import com.belvinia.ecroandroid.DataObjects.TextFooter;
import com.belvinia.ecroandroid.DataObjects.TextLogo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class EcroTables {
    /** Error codes the engine reports for a record it refuses. */
    static final int ERROR_WRONG_VALUE = 1;
    static final int ERROR_NO_NUMBER = 2;

    private static final String BACKUP_FILE = "/ECRO/DB_Backup/EcroDb.json";
    /** The tables, under the names JsonEcroDbWriter gives them; single-record tables keep key 0. */
    private static final String[] NAMES = {"DeptTable", "PluTable", "LinkedPluTable", "CurrencyTable", "ClerkTable",
            "ClerkProfileTable", "CustomerTable", "KitchenPrinterTable", "BarcodeTable", "RouteTable", "TextLogoTable",
            "TextFooterTable", "TaxTable", "TenderTable", "PluGroupTable", "ModifierTable", "GraphicalLogoTable",
            "AutomaticPromotionTable", "OptionFlags", "PrintingOptionFlags", "ItemPrintOptionFlags", "MachineNumber"};
    private static final Class<?>[] CLASSES = {Dept.class, Plu.class, LinkedPlu.class, Currency.class, Clerk.class,
            ClerkProfile.class, Customer.class, KitchenPrinter.class, Barcode.class, Route.class, TextLogo.class,
            TextFooter.class, Tax.class, Tender.class, PluGroup.class, Modifier.class,
            BitmapSimple.class, AutomaticPromotion.class, OptionFlags.class, PrintingOptionFlags.class,
            ItemPrintOptionFlags.class, MachineNumber.class};
    private static final String[] KEYS = {"number", "pluNumber", "mainPluNumber"};
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, TreeMap<Long, JsonObject>> sTables = new TreeMap<>((a, b) -> index(a) - index(b));

    private EcroTables() {
    }

    private static int index(Class<?> cls) {
        for (int i = 0; i < CLASSES.length; i++) {
            if (CLASSES[i] == cls) {
                return i;
            }
        }
        throw new IllegalArgumentException("no table of " + cls.getName());
    }

    private static TreeMap<Long, JsonObject> rows(Class<?> cls) {
        return sTables.computeIfAbsent(cls, c -> new TreeMap<>());
    }

    /** The record's number, or null if it has none; single-record tables answer 0. */
    private static Long key(Class<?> cls, JsonObject record) {
        if (isSingleRecord(cls)) {
            return 0L;
        }
        for (String name : KEYS) {
            if (record.has(name)) {
                try {
                    return record.get(name).getAsLong();
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static boolean hasKey(Class<?> cls) {
        List<String> fields = fields(cls);
        for (String name : KEYS) {
            if (fields.contains(name)) {
                return true;
            }
        }
        return false;
    }

    static synchronized void reset() {
        sTables.clear();
    }

    static synchronized boolean addOrUpdate(Object[] records) {
        Class<?> cls = records.getClass().getComponentType();
        for (Object record : records) {
            JsonObject json = GSON.toJsonTree(record).getAsJsonObject();
            Long key = key(cls, json);
            if (key == null) {
                return false;
            }
            rows(cls).put(key, json);
        }
        return true;
    }

    /** Replaces the record of a single-record table. */
    static synchronized boolean set(Object record) {
        rows(record.getClass()).put(0L, GSON.toJsonTree(record).getAsJsonObject());
        return true;
    }

    static synchronized boolean delete(Object[] records) {
        Class<?> cls = records.getClass().getComponentType();
        for (Object record : records) {
            rows(cls).remove(key(cls, GSON.toJsonTree(record).getAsJsonObject()));
        }
        return true;
    }

    static synchronized boolean clear(Class<?> cls) {
        rows(cls).clear();
        return true;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T[] all(Class<T> cls) {
        Collection<JsonObject> rows = rows(cls).values();
        T[] records = (T[]) Array.newInstance(cls, rows.size());
        int i = 0;
        for (JsonObject row : rows) {
            records[i++] = GSON.fromJson(row, cls);
        }
        return records;
    }

    static synchronized String[] numbers(Class<?> cls) {
        List<String> numbers = new ArrayList<>();
        for (Long key : rows(cls).keySet()) {
            numbers.add(String.valueOf(key));
        }
        return numbers.toArray(new String[0]);
    }

    /** The record with this number (0 for a single-record table), or null. */
    static synchronized <T> T find(Class<T> cls, String number) {
        JsonObject row;
        try {
            row = rows(cls).get(Long.parseLong(number));
        } catch (NumberFormatException e) {
            return null;
        }
        return row == null ? null : GSON.fromJson(row, cls);
    }

    // ---- programming sections: one per table that has plain values

    /** The value paths of a record class, e.g. "name", "priceLimits/maxDigitLimit"; arrays and maps are left out. */
    static List<String> fields(Class<?> cls) {
        List<String> paths = new ArrayList<>();
        addFields(cls, "", paths);
        return paths;
    }

    private static void addFields(Class<?> cls, String prefix, List<String> paths) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getName().equals("deleted")
                        || type.isArray() || Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
                    continue;
                }
                if (type.isPrimitive() || type.isEnum() || type == String.class || Number.class.isAssignableFrom(type)
                        || type == Boolean.class) {
                    paths.add(prefix + field.getName());
                } else {
                    addFields(type, prefix + field.getName() + "/", paths);
                }
            }
        }
    }

    private static boolean isSingleRecord(Class<?> cls) {
        return !hasKey(cls);
    }

    static synchronized SectionData[] sections() {
        List<SectionData> sections = new ArrayList<>();
        for (int i = 0; i < CLASSES.length; i++) {
            List<String> paths = fields(CLASSES[i]);
            if (paths.isEmpty()) {
                continue;
            }
            boolean single = isSingleRecord(CLASSES[i]);
            SectionData section = new SectionData("P", single ? 1 : 2, i + 1, NAMES[i], true, true, single ? 1 : 0,
                    false, 0, "\"jsonTag\":\"" + NAMES[i] + "\"", !single);
            section.fields = new FieldData[paths.size()];
            for (int f = 0; f < paths.size(); f++) {
                Class<?> type = leafType(CLASSES[i], paths.get(f));
                boolean numeric = type.isPrimitive() && type != boolean.class || Number.class.isAssignableFrom(type);
                section.fields[f] = new FieldData(f, !single && f == 0, paths.get(f), numeric ? 2 : 1, false, "", 0,
                        numeric, false, null, 0, null, null, "\"jsonTag\":\"" + paths.get(f) + "\"");
            }
            sections.add(section);
        }
        return sections.toArray(new SectionData[0]);
    }

    private static Class<?> leafType(Class<?> cls, String path) {
        Class<?> type = cls;
        for (String name : path.split("/")) {
            type = declaredField(type, name).getType();
        }
        return type;
    }

    private static Field declaredField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** All records of a section, flat: one value (or null) per field, record after record. */
    static synchronized String[] readSection(int sectionNumber) {
        Class<?> cls = CLASSES[sectionNumber - 1];
        List<String> paths = fields(cls);
        List<String> values = new ArrayList<>();
        for (JsonObject row : rows(cls).values()) {
            for (String path : paths) {
                JsonElement value = valueAt(row, path);
                values.add(value == null || !value.isJsonPrimitive() ? null : value.getAsString());
            }
        }
        return values.toArray(new String[0]);
    }

    /**
     * Applies flat records (a deleted flag, then one value or null per field): a deleted record is
     * removed, another one's given values are merged into the stored record of its number (a new
     * record starts empty). A value the field's type can't hold refuses the record.
     */
    static synchronized void processSection(int sectionNumber, String[] data, List<UpdateErrorObject> errors) {
        Class<?> cls = CLASSES[sectionNumber - 1];
        List<String> paths = fields(cls);
        boolean single = isSingleRecord(cls);
        int stride = paths.size() + 1;
        for (int start = 0; start + stride <= data.length; start += stride) {
            JsonObject given = new JsonObject();
            for (int f = 0; f < paths.size(); f++) {
                if (data[start + 1 + f] != null) {
                    setValueAt(given, paths.get(f), data[start + 1 + f]);
                }
            }
            Long key = key(cls, given);
            if (key == null) {
                errors.add(error(ERROR_NO_NUMBER, null, single ? 1 : 0));
                continue;
            }
            if ("1".equals(data[start])) {
                rows(cls).remove(key);
                continue;
            }
            JsonObject record = rows(cls).containsKey(key) ? rows(cls).get(key).deepCopy() : new JsonObject();
            int wrongField = -1;
            for (int f = 0; f < paths.size() && wrongField < 0; f++) {
                if (data[start + 1 + f] == null) {
                    continue;
                }
                JsonObject one = new JsonObject();
                setValueAt(one, paths.get(f), data[start + 1 + f]);
                try {
                    GSON.fromJson(one, cls);
                    setValueAt(record, paths.get(f), data[start + 1 + f]);
                } catch (RuntimeException e) {
                    wrongField = f;
                }
            }
            if (wrongField >= 0) {
                errors.add(error(ERROR_WRONG_VALUE, String.valueOf(key), single ? wrongField + 1 : wrongField));
            } else {
                rows(cls).put(key, GSON.toJsonTree(GSON.fromJson(record, cls)).getAsJsonObject());
            }
        }
    }

    private static UpdateErrorObject error(int code, String recordId, int fieldId) {
        UpdateErrorObject error = new UpdateErrorObject();
        error.errorCode = code;
        error.recordId = recordId;
        error.fieldId = fieldId;
        return error;
    }

    private static JsonElement valueAt(JsonObject record, String path) {
        JsonElement element = record;
        for (String name : path.split("/")) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(name);
        }
        return element;
    }

    private static void setValueAt(JsonObject record, String path, String value) {
        String[] names = path.split("/");
        JsonObject object = record;
        for (int i = 0; i < names.length - 1; i++) {
            if (!object.has(names[i]) || !object.get(names[i]).isJsonObject()) {
                object.add(names[i], new JsonObject());
            }
            object = object.getAsJsonObject(names[i]);
        }
        object.addProperty(names[names.length - 1], value);
    }

    // ---- backup

    private static File backupFile() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + BACKUP_FILE);
    }

    static synchronized boolean backup() {
        JsonObject tables = new JsonObject();
        for (Map.Entry<Class<?>, TreeMap<Long, JsonObject>> table : sTables.entrySet()) {
            JsonArray records = new JsonArray();
            table.getValue().values().forEach(records::add);
            tables.add(NAMES[index(table.getKey())], records);
        }
        File file = backupFile();
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), tables.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** At the engine's start: tables that hold nothing are filled from the last backup, if there is one. */
    static synchronized void restoreIfEmpty() {
        File file = backupFile();
        for (TreeMap<Long, JsonObject> table : sTables.values()) {
            if (!table.isEmpty()) {
                return;
            }
        }
        if (!file.isFile()) {
            return;
        }
        try {
            JsonObject tables = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
            for (int i = 0; i < NAMES.length; i++) {
                if (tables.has(NAMES[i])) {
                    for (JsonElement record : tables.getAsJsonArray(NAMES[i])) {
                        Long key = key(CLASSES[i], record.getAsJsonObject());
                        rows(CLASSES[i]).put(key == null ? 0L : key, record.getAsJsonObject());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            sTables.clear();
        }
    }
}
