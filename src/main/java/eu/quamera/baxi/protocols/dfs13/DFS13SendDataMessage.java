package eu.quamera.baxi.protocols.dfs13;

import java.util.Arrays;

/**
 * A send-data frame from the terminal: the frame code 'I', a two-character send-data code, then
 * the data field.
 */
public class DFS13SendDataMessage {
    public static final byte FRAME_CODE = 'I';

    public enum SendDataCode {
        INFO_FIELD("04"), REPORTS_DATA_HEADER("40"), TOPUP_DATA_FROM_ITU_TO_ECR("05"),
        REC_DATA_AMOUNTS("41"), X_REPORT_DATA_AMOUNTS("42"), Z_REPORT_DATA_AMOUNTS("43"),
        ENCR_CARD_NUM("07"), ENCR_CARD_NUM_AND_ISSUER_ID("08"), TLD_RESPONSE_FROM_ITU_TO_ECR("19"),
        TLD_TERM_STAT_FROM_ITU_TO_ECR("1;"), TLD_TAG_DEF_AUTH_HEADER("06"), TERMINAL_READY("32"),
        UNKNOWN("");

        private final String code;

        SendDataCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private final byte[] frame;

    /** The frame as received: the first length bytes of buffer. */
    public DFS13SendDataMessage(byte[] buffer, int length) {
        frame = Arrays.copyOf(buffer, length);
    }

    public SendDataCode getSendDataCode() {
        if (frame.length >= 3 && frame[0] == FRAME_CODE) {
            String code = new String(frame, 1, 2, java.nio.charset.StandardCharsets.ISO_8859_1);
            for (SendDataCode c : SendDataCode.values()) {
                if (c.code.equals(code)) {
                    return c;
                }
            }
        }
        return SendDataCode.UNKNOWN;
    }

    public byte[] getDataFieldInSendDataBuffer() {
        return frame.length > 3 ? Arrays.copyOfRange(frame, 3, frame.length) : new byte[0];
    }
}
