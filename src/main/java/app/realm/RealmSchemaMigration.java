/*
 * Realm migration that upgrades a stored database schema through a chain of steps, each adding or
 * extending object types for the next version. migrate reads the stored version and runs every
 * step from there up, so the steps must stay in version order, and each may rely on types created
 * by earlier ones. Every schema change sits in its own try block that prints and swallows
 * exceptions. A failing change therefore neither stops later ones nor aborts the migration.
 */
package app.realm;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmSchemaMigration implements RealmMigration {

    Context context;

    public RealmSchemaMigration(Context context) {
        this.context = context;
    }


    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Changes go through the string-named RealmSchema, so a misspelled type or field name
        // surfaces only as a caught exception or a null lookup at run time.
        RealmSchema schema = realm.getSchema();

        // The cases fall through, so the steps from oldVersion on run in order (21 -> 22 -> 23 ->
        // 24); newVersion is not read. Any other stored version leaves the schema unchanged. The
        // long is narrowed to int for the switch.
        switch ((int) oldVersion) {
            case 21:
                migrateVersion21(schema);
            // A database stored at version 22 enters here and then falls into the version 23 step;
            // one at 21 arrives here after its own step.
            case 22:
                migrateVersion22(schema);
            case 23:
                migrateVersion23(schema);
                // Only this break stops the fall-through, so any later step has to come after
                // migrateVersion23 and before this break.
                break;
            default:
                break;
        }
    }

    /**
     * Step from version 21 to 22. It extends Notifications and Buttons when they
     * are present, then sets up fields for LocationModel, AccountApp, AccountPaymentDetails,
     * Account, PaymentSettings, PaymentHistory and PaymentCards.
     */
    private void migrateVersion21(RealmSchema schema){
        try {
            // Notifications and Buttons may be absent, so they are looked up rather than created;
            // get returns null for a missing type.
            RealmObjectSchema schemaNotifications = schema.get("Notifications");
            if (schemaNotifications != null) {
                // If dataString already exists, addField throws before removeField runs, so data
                // is kept.
                schemaNotifications.addField("dataString", String.class).removeField("data");
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            RealmObjectSchema schemaButtons = schema.get("Buttons");
            if (schemaButtons != null) {
                // The boxed Boolean makes accessTokenStatus nullable, unlike the primitive boolean
                // fields used elsewhere.
                schemaButtons.addField("accessTokenStatus", Boolean.class).addField("phoneTechnicalData", String.class);
            }
        } catch (Exception e) { e.printStackTrace(); }
        // These four creates share one try block: if LocationModel already exists, create throws
        // and AccountApp, AccountPaymentDetails and Account are not made, since the later types
        // link to the schemas of earlier ones.
        try {
            RealmObjectSchema schemaLocationObject = schema.create("LocationModel")
                    .addField("id", String.class)
                    .addField("lat", double.class)
                    .addField("lon", double.class)
                    .addField("accuracy", double.class)
                    .addPrimaryKey("id");

            RealmObjectSchema schemaAccountApp = schema.create("AccountApp")
                    .addField("id", int.class)
                    .addField("userId", int.class)
                    .addField("deviceIdentifier", String.class)
                    .addField("osType", String.class)
                    .addField("mainDeviceId", String.class)
                    .addField("demoAlarmAt", String.class)
                    .addField("master", boolean.class)
                    .addField("alarmId", String.class)
                    .addField("alarmLastComment", String.class)
                    .addField("phoneTechnicalData", String.class)
                    .addRealmObjectField("alarmLastLocation", schemaLocationObject)
                    .addPrimaryKey("id");

            RealmObjectSchema schemaAccountPaymentDetails = schema.create("AccountPaymentDetails")
                    .addField("id", int.class)
                    .addField("sum", Double.class)
                    .addField("cashBalance", Double.class)
                    .addField("paidTo", String.class)
                    .addField("accountCost", Double.class)
                    .addField("devicesCost", Double.class)
                    .addField("devicesCount", Integer.class)
                    .addField("securityDeparturesCost", Double.class)
                    .addField("securityDeparturesCount", Integer.class)
                    .addPrimaryKey("id");


            schema.create("Account")
                    .addField("id", int.class)
                    .addField("name", String.class)
                    .addField("phone", String.class)
                    .addField("mode", String.class)
                    .addField("nextMode", String.class)
                    .addField("status", String.class)
                    .addField("paidTo", String.class)
                    .addField("cashBalance", Double.class)
                    .addField("securityDeparturesCount", Integer.class)
                    .addField("payedDevicesCount", Integer.class)
                    .addField("currency", String.class)
                    .addField("alarmEnabled", boolean.class)
                    .addField("isSetTariff", boolean.class)
                    .addField("cardPan", String.class)
                    .addField("defaultPaymentSubscription", String.class)
                    .addRealmObjectField("app", schemaAccountApp)
                    .addRealmObjectField("paymentDetails", schemaAccountPaymentDetails)
                    .addPrimaryKey("id");


        } catch (Exception e) { e.printStackTrace(); }
        try {
            // PaymentSettings, PaymentHistory and PaymentCards each get their own try block and
            // link to no other type, so one failing does not block the others.
            schema.create("PaymentSettings")
                    .addField("id", int.class)
                    .addField("alarmCountFree", int.class)
                    .addField("alarmCountLite", int.class)
                    .addField("alarmCountFull", int.class)
                    .addField("deviceCountFree", int.class)
                    .addField("deviceCountLite", int.class)
                    .addField("deviceCountFull", int.class)

                    .addField("costFree", int.class)
                    .addField("costLite", int.class)
                    .addField("costFull", int.class)

                    .addField("deviceFree", int.class)
                    .addField("deviceLite", int.class)
                    .addField("deviceFull", int.class)

                    .addField("alarmFree", int.class)
                    .addField("alarmLite", int.class)
                    .addField("alarmFull", int.class)
                    .addPrimaryKey("id");

        } catch (Exception e) { e.printStackTrace(); }

        try {
            schema.create("PaymentHistory")
                    .addField("id", int.class)
                    .addField("createdAt", String.class)
                    .addField("type", String.class)
                    .addField("amount", String.class)
                    .addField("balance", String.class)
                    .addField("account", String.class)
                    .addField("devicesCount", String.class)
                    .addField("devices", String.class)
                    .addField("securityDepartures", String.class)
                    .addPrimaryKey("id");

        } catch (Exception e) { e.printStackTrace(); }

        try {
            schema.create("PaymentCards")
                    .addField("id", int.class)
                    .addField("cardPan", String.class)
                    .addField("cardType", String.class)
                    .addField("bank", String.class)
                    .addField("isDefault", boolean.class)
                    .addField("countUnsuccessfulAttempts", int.class)
                    .addField("lastMessage", String.class)
                    .addField("lastTransactionAt", String.class)
                    .addPrimaryKey("id");

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Step from version 22 to 23. It relies on LocationModel and AccountApp from
     * the version 21 step; when either is missing, their new fields are skipped.
     */
    private void migrateVersion22(RealmSchema schema){
        try {
            // Fetched again rather than passed in, because the version 21 step is skipped when the
            // stored version is 22.
            RealmObjectSchema schemaLocationObject = schema.get("LocationModel");
            if (schemaLocationObject != null) {
                // course is a primitive double, so existing LocationModel rows get 0.0 for it.
                schemaLocationObject.addField("address", String.class)
                        .addField("course", double.class);
            }

        } catch (Exception e) { e.printStackTrace(); }
        try {
            // Alarm shares a try block with the AccountApp links; if Alarm already exists, create
            // throws and AccountApp gains none of alarmLastAddress, alarm or lastLocation.
            RealmObjectSchema schemaAlarm = schema.create("Alarm")
                    .addField("id", int.class)
                    .addField("alarmableId", int.class)
                    .addField("createdAt", String.class)
                    .addField("deviceId", String.class)
                    .addField("estimatedArrivalTimeGmr", String.class)
                    .addPrimaryKey("id");

            RealmObjectSchema schemaLocationObject = schema.get("LocationModel");
            RealmObjectSchema schemaAccountApp = schema.get("AccountApp");


            // If either lookup returns null, Alarm still exists after this block, but no type
            // links to it.
            if (schemaAccountApp != null && schemaLocationObject != null) {
                // AccountApp then holds two LocationModel links: alarmLastLocation from the
                // version 21 step and lastLocation added here.
                schemaAccountApp.addField("alarmLastAddress", String.class)
                        .addRealmObjectField("alarm", schemaAlarm)
                        .addRealmObjectField("lastLocation", schemaLocationObject);
            }
        } catch (Exception e) { e.printStackTrace(); }

        try {
            schema.create("UnsentChatMessage")
                    .addField("id", String.class)
                    .addField("message", String.class)
                    .addField("alarmId", String.class)
                    .addField("createDate", long.class)
                    .addField("isSending", boolean.class)
                    .addField("isError", boolean.class)
                    .addPrimaryKey("id");

        } catch (Exception e) { e.printStackTrace(); }

        try {
            schema.create("ChatMessage")
                    .addField("id", String.class, FieldAttribute.REQUIRED)
                    .addField("type", String.class)
                    .addField("message", String.class)
                    .addField("alarmId", String.class)
                    .addField("createdAt", String.class)
                    .addField("readAt", String.class)
                    .addPrimaryKey("id");

        } catch (Exception e) { e.printStackTrace(); }

        try {
            // Contact follows ChatMessage's pattern: a required String primary key and only string
            // fields.
            schema.create("Contact")
                    .addField("id", String.class, FieldAttribute.REQUIRED)
                    .addField("name", String.class)
                    .addField("phone", String.class)
                    .addField("deviceId", String.class)
                    .addField("userAppId", String.class)
                    .addField("dataString", String.class)
                    .addPrimaryKey("id");

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Step from version 23 to 24; AccountApp gains additionalSettings only when it
     * is present.
     */
    private void migrateVersion23(RealmSchema schema){
        try {
            RealmObjectSchema schemaAccountApp = schema.get("AccountApp");
            if (schemaAccountApp != null) {
                // additionalSettings is a nullable String, so existing AccountApp rows get null
                // for it.
                schemaAccountApp.addField("additionalSettings", String.class);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
