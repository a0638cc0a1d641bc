/*
 * Defines the integer reject codes a method can report and turns any code back into a readable
 * name. The codes fall into numeric bands: 7100 to 7104 for command-state rejects, a 7400 base
 * followed by one code per configuration property, and a 7500 base followed by argument-validation
 * codes. Constants and lookup are protected static, so only this package and subclasses reach
 * them. The one method is a pure switch over these values and keeps no state. A new code needs
 * both a constant and a matching case, or it prints as unknown.
 */
package eu.quamera.baxi.client;

/**
 * A helper class with fields for the method reject codes and their names.
 *
 */
public class MethodReject {

  /**
   * Sentinel for "no reject recorded". At -1 it sits below every band, so it can never be mistaken
   * for a real code, and the lookup still names it "NOT_SET".
   */
  protected static final int NOT_SET = -1;

  /**
   * Command-state rejects occupy the contiguous run 7100 to 7104. Adding one here means taking
   * 7105 or higher, staying below the 7400 property band.
   */
  protected static final int PROCESSING_PREVIOUS_COMMAND = 7100;
  protected static final int UNABLE_TO_PROCESS = 7101;
  protected static final int ALREADY_OPEN = 7102;
  /**
   * Its printed name is "NOT ACTIVE" with a space, not the constant name, so log searches for the
   * underscore form will miss it.
   */
  protected static final int NOT_ACTIVE = 7103;
  /**
   * Printed as "TERMINAL BUSY, ADM." rather than its constant name, the second case whose text
   * differs from its identifier.
   */
  protected static final int TERMINAL_BUSY_ADM = 7104;

  /*********************** Class properties ******************************************/
  protected static final int PROPERTIES = 7400;

  /*********************** Configuration properties ******************************************/
  protected static final int PROPERTY_LOG_FILE_PREFIX = 7401;
  /**
   * Property codes count up from the 7400 base, one per setting. Numbering is not gap-free: 7419,
   * 7427, 7430, 7433 and 7434 have no constant, so the lookup prints them as unknown.
   */
  protected static final int PROPERTY_LOG_FILE_PATH = 7402;
  protected static final int PROPERTY_HOST_IP_ADDRESS = 7403;
  protected static final int PROPERTY_VENDOR_INFO_EXTENDED = 7404;
  protected static final int PROPERTY_TRACE_LEVEL = 7405;
  protected static final int PROPERTY_BAUD_RATE = 7406;
  protected static final int PROPERTY_COM_PORT = 7407;
  protected static final int PROPERTY_HOST_PORT = 7408;
  protected static final int PROPERTY_INDICATE_EOT_TRANSACTION = 7409;
  protected static final int PROPERTY_CUTTER_SUPPORT = 7410;
  protected static final int PROPERTY_PRINTER_WIDTH = 7411;
  protected static final int PROPERTY_DISPLAY_WIDTH = 7412;
  protected static final int PROPERTY_POWER_CYCLE_CHECK = 7413;
  protected static final int PROPERTY_TID_SUPERVISION = 7414;
  protected static final int PROPERTY_AUTO_GET_CUSTOMER_INFO = 7415;
  protected static final int PROPERTY_DEVICE_STRING = 7416;
  protected static final int PROPERTY_INGENICO_VENDOR_ID = 7417;
  /**
   * 7418 ends the first run of property codes; the next constant jumps to 7420.
   */
  protected static final int PROPERTY_INGENICO_PRODUCT_ID = 7418;

  /**
   * Resumes after the unused value 7419.
   */
  protected static final int PROPERTY_TERMINAL_READY = 7420;
  protected static final int PROPERTY_DISPLAY_ID = 7421;
  protected static final int PROPERTY_EXTENDED_LOCALMODE = 7422;
  protected static final int PROPERTY_MSG_ROUTER_IP_ADDRESS = 7423;
  protected static final int PROPERTY_MSG_ROUTER_ON = 7424;
  protected static final int PROPERTY_MSG_ROUTER_PORT = 7425;
  protected static final int PROPERTY_DO_NOT_SPLIT_DISPLAY_TEXT = 7426;
  /**
   * 7427 is skipped, so this constant is 7428 and not the next value after 7426.
   */
  protected static final int PROPERTY_ALWAYS_USE_TOTAL_AMOUNT_IN_EXTENDEDLM = 7428;
  protected static final int PROPERTY_COMMUNICATION_DRIVER = 7429;

  /**
   * 7430 is also unused, leaving 7429 and 7431 as neighbours.
   */
  protected static final int PROPERTY_LOG_AUTO_DELETE_DAYS = 7431;
  protected static final int PROPERTY_SOCKET_LISTENER_PORT = 7432;

  /**
   * Starts after the unused pair 7433 and 7434.
   */
  protected static final int PROPERTY_PREVENT_LOYALTY_FROM_PURCHASE = 7435;
  protected static final int PROPERTY_PIN_BY_PASS = 7436;

  /**
   * Highest property code. A new property must stay below 7500, where argument codes begin.
   */
  protected static final int PROPERTY_LINK_CONTROL_TIMEOUT = 7437;

  /*********************** Argument handling  *****************************************/
  protected static final int ARG = 7500;
  /**
   * Argument-validation codes run from 7501 to 7516 with no gaps, each an offset from the 7500
   * base.
   */
  protected static final int ARG_ONLY_TRACK_2_SUPPORT = 7501;
  protected static final int ARG_INVALID_TRACK_LENGTH = 7502;
  protected static final int ARG_TRANSFER_AMOUNT_INVALID_TYPE = 7503;
  protected static final int ARG_TRANSFER_AMOUNT_DATA_TOO_LONG = 7504;
  protected static final int ARG_TRANSFER_AMOUNT_ART_DETAILS_TOO_LONG = 7505;
  protected static final int ARG_INVALID_OPERID = 7506;
  protected static final int ARG_INVALID_ADMIN_CODE = 7507;
  /**
   * The three TLD codes, 7508 to 7510, sit together, followed by codes for the PCC and auth-code
   * fields of a transfer-amount call.
   */
  protected static final int ARG_TLD_UNKNOWN_TYPE = 7508;
  protected static final int ARG_TLD_BAD_FIELD_VALUE = 7509;
  protected static final int ARG_TLD_COULD_NOT_BUILD = 7510;
  protected static final int ARG_TRANSFER_AMOUNT_PCC_TOO_LONG = 7511;
  protected static final int ARG_TRANSFER_AMOUNT_PCC_NOT_ALPHA_NUMERIC = 7512;
  protected static final int ARG_TRANSFER_AMOUNT_AUTHCODE_TOO_LONG = 7513;
  protected static final int ARG_TRANSFER_AMOUNT_AUTHCODE_NOT_ALPHA_NUMERIC = 7514;
  /**
   * Not part of the transfer-amount group, though it sits between its members in numeric order.
   */
  protected static final int ARG_JSON_BAD_FIELD_VALUE = 7515;
  protected static final int ARG_TRANSFER_AMOUNT_OPTIONAL_DATA_TOO_LONG = 7516;

  /**
   * Maps a reject code to a printable name with a single switch. Most cases return the constant's
   * own identifier as text. Every value with no case, including unused gaps and negative numbers
   * other than -1, drops to the default branch. The method never returns null and never throws.
   */
  protected static String getMethodRejectString(int id) {
    switch (id) {
      case NOT_SET:
        return "NOT_SET";
      case PROCESSING_PREVIOUS_COMMAND:
        return "PROCESSING_PREVIOUS_COMMAND";
      case UNABLE_TO_PROCESS:
        return "UNABLE_TO_PROCESS";
      case ALREADY_OPEN:
        return "ALREADY_OPEN";
      case NOT_ACTIVE:
        return "NOT ACTIVE";
      case TERMINAL_BUSY_ADM:
        return "TERMINAL BUSY, ADM.";
      case PROPERTIES:
        return "PROPERTIES";
      case PROPERTY_LOG_FILE_PREFIX:
        return "PROPERTY_LOG_FILE_PREFIX";
      case PROPERTY_LOG_FILE_PATH:
        return "PROPERTY_LOG_FILE_PATH";
      case PROPERTY_HOST_IP_ADDRESS:
        return "PROPERTY_HOST_IP_ADDRESS";
      case PROPERTY_VENDOR_INFO_EXTENDED:
        return "PROPERTY_VENDOR_INFO_EXTENDED";
      case PROPERTY_TRACE_LEVEL:
        return "PROPERTY_TRACE_LEVEL";
      case PROPERTY_BAUD_RATE:
        return "PROPERTY_BAUD_RATE";
      case PROPERTY_COM_PORT:
        return "PROPERTY_COM_PORT";
      case PROPERTY_HOST_PORT:
        return "PROPERTY_HOST_PORT";
      case PROPERTY_INDICATE_EOT_TRANSACTION:
        return "PROPERTY_INDICATE_EOT_TRANSACTION";
      case PROPERTY_CUTTER_SUPPORT:
        return "PROPERTY_CUTTER_SUPPORT";
      case PROPERTY_PRINTER_WIDTH:
        return "PROPERTY_PRINTER_WIDTH";
      case PROPERTY_DISPLAY_WIDTH:
        return "PROPERTY_DISPLAY_WIDTH";
      case PROPERTY_POWER_CYCLE_CHECK:
        return "PROPERTY_POWER_CYCLE_CHECK";
      case PROPERTY_TID_SUPERVISION:
        return "PROPERTY_TID_SUPERVISION";
      case PROPERTY_AUTO_GET_CUSTOMER_INFO:
        return "PROPERTY_AUTO_GET_CUSTOMER_INFO";
      case PROPERTY_DEVICE_STRING:
        return "PROPERTY_DEVICE_STRING";
      case PROPERTY_INGENICO_VENDOR_ID:
        return "PROPERTY_INGENICO_VENDOR_ID";
      case PROPERTY_INGENICO_PRODUCT_ID:
        return "PROPERTY_INGENICO_PRODUCT_ID";
      case PROPERTY_TERMINAL_READY:
        return "PROPERTY_TERMINAL_READY";
      case PROPERTY_DISPLAY_ID:
        return "PROPERTY_DISPLAY_ID";
      case PROPERTY_EXTENDED_LOCALMODE:
        return "PROPERTY_EXTENDED_LOCALMODE";
      case PROPERTY_MSG_ROUTER_IP_ADDRESS:
        return "PROPERTY_MSG_ROUTER_IP_ADDRESS";
      case PROPERTY_MSG_ROUTER_ON:
        return "PROPERTY_MSG_ROUTER_ON";
      case PROPERTY_MSG_ROUTER_PORT:
        return "PROPERTY_MSG_ROUTER_PORT";
      case PROPERTY_DO_NOT_SPLIT_DISPLAY_TEXT:
        return "PROPERTY_DO_NOT_SPLIT_DISPLAY_TEXT";
      case PROPERTY_ALWAYS_USE_TOTAL_AMOUNT_IN_EXTENDEDLM:
        return "PROPERTY_ALWAYS_USE_TOTAL_AMOUNT_IN_EXTENDEDLM";
      case PROPERTY_COMMUNICATION_DRIVER:
        return "PROPERTY_COMMUNICATION_DRIVER";
      case PROPERTY_LOG_AUTO_DELETE_DAYS:
        return "PROPERTY_LOG_AUTO_DELETE_DAYS";
      case PROPERTY_SOCKET_LISTENER_PORT:
        return "PROPERTY_SOCKET_LISTENER_PORT";
      case PROPERTY_PREVENT_LOYALTY_FROM_PURCHASE:
        return "PROPERTY_PREVENT_LOYALTY_FROM_PURCHASE";
      case PROPERTY_PIN_BY_PASS:
        return "PROPERTY_PIN_BY_PASS";
      case PROPERTY_LINK_CONTROL_TIMEOUT:
        return "PROPERTY_LINK_CONTROL_TIMEOUT";
      // The base values PROPERTIES and ARG have cases of their own, so a bare band base prints as
      // "PROPERTIES" or "ARG" and not as unknown.
      case ARG:
        return "ARG";
      case ARG_ONLY_TRACK_2_SUPPORT:
        return "ARG_ONLY_TRACK_2_SUPPORT";
      case ARG_INVALID_TRACK_LENGTH:
        return "ARG_INVALID_TRACK_LENGTH";
      case ARG_TRANSFER_AMOUNT_INVALID_TYPE:
        return "ARG_TRANSFER_AMOUNT_INVALID_TYPE";
      case ARG_TRANSFER_AMOUNT_DATA_TOO_LONG:
        return "ARG_TRANSFER_AMOUNT_DATA_TOO_LONG";
      case ARG_TRANSFER_AMOUNT_ART_DETAILS_TOO_LONG:
        return "ARG_TRANSFER_AMOUNT_ART_DETAILS_TOO_LONG";
      case ARG_INVALID_OPERID:
        return "ARG_INVALID_OPERID";
      case ARG_INVALID_ADMIN_CODE:
        return "ARG_INVALID_ADMIN_CODE";
      case ARG_TLD_UNKNOWN_TYPE:
        return "ARG_TLD_UNKNOWN_TYPE";
      case ARG_TLD_BAD_FIELD_VALUE:
        return "ARG_TLD_BAD_FIELD_VALUE";
      case ARG_TLD_COULD_NOT_BUILD:
        return "ARG_TLD_COULD_NOT_BUILD";
      case ARG_TRANSFER_AMOUNT_PCC_TOO_LONG:
        return "ARG_TRANSFER_AMOUNT_PCC_TOO_LONG";
      case ARG_TRANSFER_AMOUNT_PCC_NOT_ALPHA_NUMERIC:
        return "ARG_TRANSFER_AMOUNT_PCC_NOT_ALPHA_NUMERIC";
      case ARG_TRANSFER_AMOUNT_AUTHCODE_TOO_LONG:
        return "ARG_TRANSFER_AMOUNT_AUTHCODE_TOO_LONG";
      case ARG_TRANSFER_AMOUNT_AUTHCODE_NOT_ALPHA_NUMERIC:
        return "ARG_TRANSFER_AMOUNT_AUTHCODE_NOT_ALPHA_NUMERIC";
      case ARG_JSON_BAD_FIELD_VALUE:
        return "ARG_JSON_BAD_FIELD_VALUE";
      case ARG_TRANSFER_AMOUNT_OPTIONAL_DATA_TOO_LONG:
        return "ARG_TRANSFER_AMOUNT_OPTIONAL_DATA_TOO_LONG";
      // Unmatched codes keep their number in the text, with no space after the colon. For example,
      // 7419 gives "Unknown method reject:7419" and -2 gives "Unknown method reject:-2".
      default:
        return "Unknown method reject:" + id;
    }
  }
}
