package com.solralio.vim.internal.protocol;

import com.solralio.vim.api.common.content.ContentPredefined;
import com.solralio.vim.api.common.content.ContentText;
import com.solralio.vim.api.common.content.FormattedText;
import com.solralio.vim.api.common.signature_capture.ImageFormatType;
import com.solralio.vim.api.common.signature_capture.Signature;
import com.solralio.vim.api.common.signature_capture.SignatureArea;
import com.solralio.vim.api.common.signature_capture.SignaturePt;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageCategory;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageClass;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.OutputText;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.PredefinedContent;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output._vf_OutputSignature;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature.AreaSize;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature.CapturedSignature;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature.SignatureImage;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature.SignaturePoint;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature.SignatureType;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.signature._vf_Signature;
import com.solralio.vim.internal.terminal_identification.protocol.json.TIPMessageEnvelope;
import com.solralio.vim.internal.terminal_identification.protocol.json.TIPMessageEnvelopeConverter;
import com.solralio.vim.internal.util.ByteArrayUtils;
import com.solralio.vim.internal.util.TextCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The MessageContext handles the versioning information
 * and provides descriptors for each message.
 */
public class MessageContext {

    private String payload;
    private MessageDescriptor frame;
    /**
     * Direction is fixed at construction. Payload and frame stay null until their setters are
     * called.
     */
    private final TransportEvent direction;

    public MessageContext(TransportEvent direction) {
        this.direction = direction;
    }

    public final TransportEvent getDirection() {
        return direction;
    }

    public final void setPayload(String payload) {
        this.payload = payload;
    }

    public final String getPayload() {
        return payload;
    }

    public final MessageDescriptor getFrame() {
        return frame;
    }

    public final void setFrame(MessageDescriptor frame) {
        this.frame = frame;
    }

    /**
     * Checks the protocol ID and version passed against the ones supported by this client.
     * @param id Protocol ID required by the client
     * @param version Version required by the client
     * @return SUPPORTED if the requested version is supported, otherwise UNSUPPORTED
     */
    public static int checkVersion(String id, String version) {
        // Both fields are compared ignoring case. Only protocol EPAS version 2.0 is accepted, so
        // "epas"/"2.0" passes but "EPAS"/"2.00" does not.
        if (id == null || version == null) {
            return ProtocolVersionResult.UNSUPPORTED;
        } else if (!id.equalsIgnoreCase("EPAS") || !version.equalsIgnoreCase("2.0")) {
            return ProtocolVersionResult.UNSUPPORTED;
        } else {
            return ProtocolVersionResult.SUPPORTED;
        }
    }

    /**
     * Creates a service request message header for the given POIID and service id.
     * @param POIID        the POI that this service request is for.
     * @param SaleId       the sale ID
     * @param serviceId    the service id
     * @param MessageCategory    the category of the message
     */
    public static MessageHeader createServiceRequestHeader(String POIID, String SaleId,
                                                           String serviceId, MessageCategory MessageCategory) {
        // Only the ID fields for a service request are filled in here. DeviceID is left as
        // buildHeader produced it.
        MessageHeader header = buildHeader(MessageClass.Service,MessageType.Request,MessageCategory);
        header.POIID = POIID;
        header.ServiceID = serviceId;
        header.SaleID = SaleId;
        return header;
    }

    /**
     * Creates a device request message header for the given POIID.
     * @param POIID        the POI that this device request is for.
     * @param SaleId       the sale ID
     * @param DeviceId     the ID of the device
     * @param MessageCategory    the category of the message
     */
    public static MessageHeader createDeviceRequestHeader(String POIID, String SaleId,
                                                          String DeviceId, MessageCategory MessageCategory) {
        // This is the device counterpart of the service header: DeviceID is set, and ServiceID is
        // left as buildHeader produced it.
        MessageHeader header = buildHeader(MessageClass.Device,MessageType.Request,MessageCategory);
        header.POIID = POIID;
        header.DeviceID = DeviceId;
        header.SaleID = SaleId;
        return header;
    }

    /**
     * Shared by both request builders, which fill in the endpoint-specific ID fields afterwards.
     */
    private static MessageHeader buildHeader(MessageClass messageClass,MessageType type, MessageCategory MessageCategory) {
        MessageHeader header = new MessageHeader();
        header.MessageClass = messageClass;
        header.MessageType = type;
        header.MessageCategory = MessageCategory;
        return header;
    }

    /**
     * Converts the Predefined Content to a predefined content.
     * @param source the source Predefined Content.
     * @return the output Predefined Content.
     */
    public static ContentPredefined toPredefinedContent(PredefinedContent source) {
        // A null source maps to null instead of an empty predefined content.
        if (source == null) {
            return null;
        }
        ContentPredefined.Builder builder = new ContentPredefined.Builder();
        builder.referenceId(source.ReferenceID);
        return builder.build();
    }

    /**
     * Builds a text content model.
     * @param input the input output texts.
     */
    public static ContentText toTextContent(OutputText[] input) {
        // Null or empty input yields null, not a ContentText with no lines, so callers must handle
        // null.
        if (input == null || input.length == 0) {
            return null;
        }

        final List<FormattedText> lines;
        ContentText.Builder builder = new ContentText.Builder();
        if (input.length == 0) {
            lines = Collections.emptyList();
        } else {
            lines = new ArrayList<>(input.length);

            for (OutputText line : input) {
                FormattedText.Builder innerBuilder = new FormattedText.Builder();
                String text = line.Text;
                Boolean endOfLine = line.EndOfLineFlag;
                // A missing EndOfLineFlag counts as true. Each line gets the platform line
                // separator unless the flag is explicitly false.
                if (endOfLine == null || endOfLine) {
                   text = text + System.lineSeparator();
                }
                innerBuilder.text(text);
                lines.add(innerBuilder.build());
            }
        }
        builder.formattedTexts(lines);
        return builder.build();
    }

    /**
     * Adds the prefix of the message. It adds the int32 with value 1.
     * @param message the message to prefix
     * @return the prefixed message, or a copy of an empty message
     */
    public static byte[] addHeaderPrefix(byte[] message) {
        // An empty message is returned as an empty copy with no prefix. The caller never receives
        // the same array it passed in.
        if (message.length == 0) {
            return Arrays.copyOf(message, message.length);
        }

        // The prefix is the int 1 in big-endian, bytes 00 00 00 01. For example, a 3-byte message
        // becomes 7 bytes. isRequest looks for exactly this value.
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(ByteOrder.BIG_ENDIAN);
        b.putInt(1);
        byte[] prefix = b.array();
        return ByteArrayUtils.concat(prefix, message);
    }

    /**
     * Strips the header prefix, the first 4 bytes.
     * @param message the prefixed message
     * @return the message without its prefix
     */
    public static byte[] stripHeaderPrefix(byte[] message) {
        // The input must be at least 4 bytes long, or copyOfRange throws. Exactly 4 bytes gives an
        // empty array. The prefix value itself is not checked.
        return Arrays.copyOfRange(message, 4, message.length);
    }

    /**
     * Checks if a frame is a TIP request
     * @param frame the frame to check
     * @return true if a frame is a TIP request
     */
    public static boolean isRequest(byte[] frame) {
        if (frame == null) {
            return false;
        }
        // Shorter frames cannot hold the prefix, and stripHeaderPrefix would throw on them.
        if (frame.length < 4) {
            return false;
        }
        // Any first four bytes other than the big-endian int 1 mean the frame is not a TIP
        // request.
        int prefix = ByteBuffer.wrap(frame, 0, 4).getInt();
        if (prefix != 1) {
            return false;
        }
        byte[] jsonBytes = MessageContext.stripHeaderPrefix(frame);

        if (jsonBytes == null) {
            return false;
        }

        String jsonString = ByteArrayUtils.toUtf8String(jsonBytes);
        if (jsonString == null) {
            return false;
        }
        TIPMessageEnvelope tipMessageEnvelope = new TIPMessageEnvelopeConverter().toEnvelope(jsonString);
        // A null envelope counts as not a request.
        return tipMessageEnvelope != null && tipMessageEnvelope.isRequest();
    }

    /**
     * Prefixes a message with 4 bytes for it's length in BigEndian format.
     * @param message the message to prefix
     * @return the message prefixed with its length
     */
    public static byte[] prependLength(byte[] message) {
        // first four bytes are the message length
        int len = message.length;
        // The prefix is the length as a big-endian int. For example, a 10-byte message gets 00 00
        // 00 0A in front, 14 bytes in total. Unlike addHeaderPrefix, an empty message still gets a
        // prefix, here of zero.
        ByteBuffer b = ByteBuffer.allocate(4);
        b.order(ByteOrder.BIG_ENDIAN);
        b.putInt(len);
        byte[] prefix = b.array();
        return ByteArrayUtils.concat(prefix, message);
    }

    /**
     * Reads the length prefix.
     * @param message the length-prefixed message
     * @return the length of the message.
     */
    public static int readLength(byte[] message) {
        // Reads only the first four bytes, as a signed big-endian int. The caller must supply at
        // least 4 bytes. A stored length above Integer.MAX_VALUE reads as negative.
        return ByteBuffer.wrap(message, 0, 4).getInt();
    }

    /**
     * Converts from the epas signature to the internal signature.
     * @param output the output signature in epas format.
     * @return the signature in signature format.
     */
    public static Signature toSignature(_vf_OutputSignature output) {
        // Returns null when either the output or its signature is absent.
        if (output == null || output._vf_Signature == null) {
            return null;
        }
        Signature.Builder builder = new Signature.Builder();
        byte[] imageData = null;
        if (output._vf_Signature.SignatureImage != null &&  output._vf_Signature.SignatureImage.ImageData != null) {
            imageData = TextCodec.decode(output._vf_Signature.SignatureImage.ImageData, 0);
        }
        builder = builder.imageData(imageData);
        builder = builder.imageFormat(
                output._vf_Signature.SignatureImage != null
                        && output._vf_Signature.SignatureImage.ImageFormat != null
                        && output._vf_Signature.SignatureImage.ImageFormat.equalsIgnoreCase("PNG")
                        ? ImageFormatType.PNG : null);
        SignatureArea area = null;
        if (output._vf_Signature.CapturedSignature != null && output._vf_Signature.CapturedSignature.AreaSize != null) {
          area = new SignatureArea(
                parseHex(output._vf_Signature.CapturedSignature.AreaSize.X),
                  parseHex(output._vf_Signature.CapturedSignature.AreaSize.Y));
        }
        builder = builder.area(area);

        SignaturePt[] points = null;
        if (output._vf_Signature.CapturedSignature != null
              && output._vf_Signature.CapturedSignature.SignaturePoint != null) {
            points = new SignaturePt[output._vf_Signature.CapturedSignature.SignaturePoint.length];
            int counter = 0;
            for (SignaturePoint point : output._vf_Signature.CapturedSignature.SignaturePoint) {
                points[counter++] = new SignaturePt(
                     parseHex(point.X), parseHex(point.Y));
            }
        }
        builder = builder.points(points);

        return builder.build();
    }

    /**
     * Converts an internal signature to an epas signature (_vf_Signature).
     * @param input the internal signature.
     * @return the epas signature.
     */
    public static _vf_Signature toVfSignature(Signature input) {
        if (input == null) {
            return null;
        }

        _vf_Signature signature = new _vf_Signature();
        // The type depends on whether points are present. Without points, the signature is sent as
        // an image only.
        signature.SignatureType = input.getPoints() == null ? SignatureType.SignatureImage : SignatureType.SignaturePoints;
        SignatureImage image = new SignatureImage();
        // Only PNG maps to a format string. Any other format is sent as null.
        image.ImageFormat = input.getImageFormat() == ImageFormatType.PNG ? "Png" : null;
        // Absent image data stays null and is not encoded.
        image.ImageData = input.getImageData() == null ? null : TextCodec.encode(input.getImageData(), 0);
        signature.SignatureImage = image;

        CapturedSignature captured = null;
        // Captured data is attached only when both points and an area are present. Otherwise
        // CapturedSignature stays null.
        if (input.getPoints() != null && input.getArea() != null) {
            captured = new CapturedSignature();
            captured.AreaSize = input.getArea() == null ? null : new AreaSize();
            if (input.getArea() != null) {
                captured.AreaSize.X = toHex(input.getArea().getX());
                captured.AreaSize.Y = toHex(input.getArea().getY());
            }
            SignaturePoint[] points = null;
            if (input.getPoints() != null) {
                points = new SignaturePoint[input.getPoints().length];
                int counter = 0;
                for (SignaturePt point : input.getPoints()) {
                    SignaturePoint p = new SignaturePoint();
                    p.X = toHex(point.getX());
                    p.Y = toHex(point.getY());
                    points[counter++] = p;
                }
            }
            captured.SignaturePoint = points;
        }
        signature.CapturedSignature = captured;
        signature.SignatureVerified = input.isVerified();
        return signature;
    }

    /**
     * The sign is dropped, so -10 and 10 both give "a". Output is lowercase with no leading zeros.
     */
    private static String toHex(int value) {
        int pos = Math.abs(value);
        // Integer.MAX_VALUE is written as the fixed string "FFFF", not "7fffffff".
        if (pos == Integer.MAX_VALUE) {
            return "FFFF";
        }
        return Integer.toHexString(pos);
    }

    /**
     * Either letter case and a leading minus sign are accepted, so "1F" gives 31. Null text,
     * non-hex text, or a value above 7fffffff throws NumberFormatException.
     */
    private static int parseHex(String value) {
        return Integer.valueOf(value, 16);
    }
}
