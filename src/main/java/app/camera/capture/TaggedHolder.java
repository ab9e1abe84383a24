/*
 * Packs several unrelated holders into one class whose final type tag, set by each constructor,
 * decides how the untyped payload, extra and code fields are read. The tags are 0 for a camera
 * compat object, 1 for a gradient shader or color state list, 2 for the empty no-arg form, 3 for a
 * log holder, 4 for a text holder, 5 for stack trace filters with a frame limit, and 6 for a data
 * connection target. Methods cast the fields by that layout, so each one belongs with the matching
 * constructor. inflateColor builds type 1 holders, which isStateful and updateStateColor then
 * track. getString and encodeToBytes serve types 3 and 4, filter serves type 5, and openDataSocket
 * serves type 6.
 */
package app.camera.capture;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.camera.camera2.internal.compat.q_2;

import com.google.android.gms.internal.ads.uz;
import com.google.android.gms.internal.ads.v4_2;
import com.google.android.gms.internal.mlkit_language_id_common.d8_2;
import com.google.android.gms.internal.mlkit_language_id_common.d9_2;
import com.google.android.gms.internal.mlkit_language_id_common.h7_2;
import com.google.android.gms.internal.mlkit_language_id_common.l_2;
import com.google.android.gms.internal.mlkit_language_id_common.m6_2;
import com.google.android.gms.internal.mlkit_language_id_common.m_2;
import com.google.android.gms.internal.mlkit_language_id_common.n_2;
import com.google.android.gms.internal.mlkit_language_id_common.t8_2;
import com.google.android.gms.internal.mlkit_vision_common.pa_2;
import com.google.android.gms.internal.mlkit_vision_text_common.ba_2;
import com.google.android.gms.internal.mlkit_vision_text_common.nc_2;
import com.google.android.gms.internal.mlkit_vision_text_common.rd_2;
import com.google.android.gms.internal.mlkit_vision_text_common.t0_2;
import com.google.android.gms.internal.mlkit_vision_text_common.u0_2;
import com.google.android.gms.internal.mlkit_vision_text_common.v0_2;
import com.google.firebase.encoders.EncodingException;

import colors.ColorStateListParser;
import app.holder.ActionHolder;
import encoding.ClassEncoder;
import encoding.EncoderBase;
import ftp.ConnectionConfig;
import ftp.DataConnection;
import ftpClientLib.ftpClientImpl.FTPDataTransferException;
import logging.LogHolder;
import styles.StyleRes;
import text.TextHolder;
import trimming.FilterChain;
import writers.ProtoWriter;

import app.trace.StackTraceFilter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public final class TaggedHolder implements StackTraceFilter, DataConnection {
    public final int type;
    /**
     * Integer slot whose meaning follows type: resolved color for type 1, frame limit for type 5,
     * port for type 6, caller-supplied code for types 3 and 4, and 0 for types 0 and 2.
     */
    public int code;
    /**
     * Second untyped slot: color list for type 1, options object for types 3 and 4, FilterChain
     * for type 5, ConnectionConfig for type 6 and the given object for type 0. getString reads it
     * as a String for type 2.
     */
    public Object extra;
    /**
     * Main untyped slot: Shader for type 1, LogHolder or TextHolder for types 3 and 4, filter
     * array for type 5, host address for type 6, and a new Object for type 0.
     */
    public Object payload;

    /**
     * Type 2 with code 0; payload and extra stay null, so getString returns null for such a
     * holder.
     */
    public TaggedHolder() {
        this.type = 2;
        this.code = 0;
    }

    /**
     * Parses the color resource's XML into a type 1 holder. A gradient root yields a Shader with
     * color 0, and a selector root yields a ColorStateList whose default color becomes code. Any
     * other root, or a document without a start tag, throws XmlPullParserException.
     */
    public static TaggedHolder inflateColor(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        int eventType;
        ArrayList reusableColors;
        ActionHolder gradient;
        ArrayList reusablePositions;
        Shader shader;
        XmlResourceParser parser = resources.getXml(resId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Skips events until the first START_TAG (2) or END_DOCUMENT (1); the check after the loop
        // tells which one stopped it.
        do {
            eventType = parser.next();
            if (eventType == 2) {
                break;
            }
        } while (eventType != 1);
        if (eventType == 2) {
            String name = parser.getName();
            name.getClass();
            if (name.equals("gradient")) {
                String tagName = parser.getName();
                if (tagName.equals("gradient")) {
                    TypedArray typedArray = kotlinx.coroutines.c0_2.r(resources, theme, attrs, StyleRes.GRADIENT);
                    float startX = kotlinx.coroutines.c0_2.n(typedArray, parser, "startX", 8, 0.0f);
                    float startY = kotlinx.coroutines.c0_2.n(typedArray, parser, "startY", 9, 0.0f);
                    float endX = kotlinx.coroutines.c0_2.n(typedArray, parser, "endX", 10, 0.0f);
                    float endY = kotlinx.coroutines.c0_2.n(typedArray, parser, "endY", 11, 0.0f);
                    float centerX = kotlinx.coroutines.c0_2.n(typedArray, parser, "centerX", 3, 0.0f);
                    float centerY = kotlinx.coroutines.c0_2.n(typedArray, parser, "centerY", 4, 0.0f);
                    int gradientType = kotlinx.coroutines.c0_2.o(typedArray, parser, "type", 2, 0);
                    // A color is read only when the parser shows that attribute, otherwise it
                    // stays 0. hasCenterColor later picks a two- or three-color fallback.
                    int startColor = kotlinx.coroutines.c0_2.q(parser, "startColor") ? typedArray.getColor(0, 0) : 0;
                    boolean hasCenterColor = kotlinx.coroutines.c0_2.q(parser, "centerColor");
                    int centerColor = kotlinx.coroutines.c0_2.q(parser, "centerColor") ? typedArray.getColor(7, 0) : 0;
                    int endColor = kotlinx.coroutines.c0_2.q(parser, "endColor") ? typedArray.getColor(1, 0) : 0;
                    int tileMode = kotlinx.coroutines.c0_2.o(typedArray, parser, "tileMode", 6, 0);
                    float gradientRadius = kotlinx.coroutines.c0_2.n(typedArray, parser, "gradientRadius", 5, 0.0f);
                    // The gradient's typed array is recycled before the child loop, which obtains
                    // a separate array for each item.
                    typedArray.recycle();
                    // Items sit one level below the gradient tag. For example, a gradient at depth
                    // 1 gives depth 2, so the closing gradient tag at depth 1 ends the loop.
                    int depth = parser.getDepth() + 1;
                    ArrayList colorList = new ArrayList(20);
                    ArrayList offsetList = new ArrayList(20);
                    while (true) {
                        int next = parser.next();
                        // END_DOCUMENT (1) also ends the loop, keeping whatever items were
                        // collected so far.
                        if (next == 1) {
                            ArrayList positions = offsetList;
                            reusableColors = colorList;
                            reusablePositions = positions;
                            break;
                        }
                        int currentDepth = parser.getDepth();
                        if (currentDepth < depth && next == 3) {
                            reusableColors = colorList;
                            reusablePositions = offsetList;
                            break;
                        }
                        // Only start tags named item at item depth or shallower are read; any
                        // other tag, and anything nested deeper, is passed over without error.
                        if (next == 2 && currentDepth <= depth) {
                            if (parser.getName().equals("item")) {
                                TypedArray itemArray = kotlinx.coroutines.c0_2.r(resources, theme, attrs, StyleRes.ITEM);
                                boolean hasColor = itemArray.hasValue(0);
                                boolean hasOffset = itemArray.hasValue(1);
                                // Both attributes are required. Colors and offsets are appended in
                                // document order, so index i in both lists describes the same
                                // stop.
                                if (hasColor && hasOffset) {
                                    int color = itemArray.getColor(0, 0);
                                    float offset = itemArray.getFloat(1, 0.0f);
                                    itemArray.recycle();
                                    colorList.add(Integer.valueOf(color));
                                    offsetList.add(Float.valueOf(offset));
                                } else {
                                    throw new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                                }
                            }
                        }
                    }
                    // Explicit items take precedence over the start, center and end colors. With
                    // no items, the fallback uses two colors, or three when centerColor was
                    // present; start and end alone give a two-stop gradient.
                    if (reusableColors.size() > 0) {
                        gradient = new ActionHolder(reusableColors, reusablePositions);
                    } else {
                        gradient = null;
                    }
                    if (gradient == null) {
                        gradient = hasCenterColor ? new ActionHolder(startColor, centerColor, endColor) : new ActionHolder(startColor, endColor);
                    }
                    // Type 1 is radial, 2 is sweep and any other value is linear. tileMode 1 maps
                    // to REPEAT, 2 to MIRROR and anything else to CLAMP; sweep uses neither
                    // tileMode nor radius.
                    if (gradientType != 1) {
                        if (gradientType == 2) {
                            shader = new SweepGradient(centerX, centerY, (int[]) gradient.primary, (float[]) gradient.secondary);
                        } else {
                            shader = new LinearGradient(startX, startY, endX, endY, (int[]) gradient.primary, (float[]) gradient.secondary, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                        }
                    } else {
                        // A radial gradient needs a positive radius, so leaving the default 0.0f
                        // throws.
                        if (gradientRadius <= 0.0f) {
                            throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                        }
                        shader = new RadialGradient(centerX, centerY, gradientRadius, (int[]) gradient.primary, (float[]) gradient.secondary, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                    }
                    // The shader holder has no color list and color 0, so isStateful is false for
                    // it.
                    return new TaggedHolder(shader, null, 0);
                }
                throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + tagName);
            }
            if (name.equals("selector")) {
                // The parser is passed on while still positioned at the selector start tag.
                ColorStateList colorStateList = ColorStateListParser.inflate(resources, parser, attrs, theme);
                return new TaggedHolder(null, colorStateList, colorStateList.getDefaultColor());
            }
            throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + name);
        }
        throw new XmlPullParserException("No start tag found");
    }

    @Override // app.trace.StackTraceFilter
    public final StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        int length = stackTrace.length;
        int limit = this.code;
        if (length <= limit) {
            return stackTrace;
        }
        Object filters = this.payload;
        StackTraceElement[] trimmed = stackTrace;
        // each filter gets the original trace; the last result is kept until one fits
        for (StackTraceFilter stackTraceFilter : (StackTraceFilter[]) filters) {
            if (trimmed.length <= limit) {
                break;
            }
            trimmed = stackTraceFilter.filter(stackTrace);
        }
        if (trimmed.length > limit) {
            return ((FilterChain) this.extra).filter(trimmed);
        }
        return trimmed;
    }

    @Override // ftp.DataConnection
    public final void dispose() {
    }

    @Override // ftp.DataConnection
    public final Socket openDataSocket() throws FTPDataTransferException {
        try {
            ConnectionConfig connectionConfig = (ConnectionConfig) this.extra;
            String address = connectionConfig.options.useHost ? (String) this.payload : connectionConfig.host;
            int port = this.code;
            connectionConfig.options.getClass();
            Socket socket = new Socket();
            // Sets a 10 s read timeout, a 10 s linger on close, and 1 MiB receive and 512 KiB send
            // buffers. All are set before connect, so the buffer sizes can take part in connection
            // setup.
            socket.setSoTimeout(10000);
            socket.setSoLinger(true, 10);
            socket.setReceiveBufferSize(1048576);
            socket.setSendBufferSize(524288);
            // Connect waits at most 10 s. Any IOException from setup or connect is rethrown as
            // FTPDataTransferException carrying the cause.
            socket.connect(new InetSocketAddress(address, port), 10000);
            ((ConnectionConfig) this.extra).getClass();
            return socket;
        } catch (IOException e) {
            throw new FTPDataTransferException("Cannot connect to the remote server", e);
        }
    }

    /**
     * For a stateful color list, resolves the color for stateSet, falling back to the list
     * default, into code, and returns true only when it changed. Starting from code 0, a state
     * whose color is 0xFF0000FF returns true, and a repeat call with the same states returns
     * false. A non-stateful holder returns false and leaves code alone.
     */
    public final boolean updateStateColor(int[] stateSet) {
        if (isStateful()) {
            int colorForState = ((ColorStateList) this.extra).getColorForState(stateSet, ((ColorStateList) this.extra).getDefaultColor());
            if (colorForState != this.code) {
                this.code = colorForState;
                return true;
            }
        }
        return false;
    }

    /**
     * Type 4 stores the text holder and a new options object that encodeToBytes later fills in.
     */
    public TaggedHolder(TextHolder textHolder, int code) {
        this.type = 4;
        this.extra = new v4_2();
        this.payload = textHolder;
        rd_2.j();
        this.code = code;
    }

    /**
     * Type 5 gets frame limit 1024, the given filters, and a FilterChain built with 1024 and 13 as
     * the last resort.
     */
    public TaggedHolder(StackTraceFilter[] filters) {
        this.type = 5;
        this.code = 1024;
        this.payload = filters;
        this.extra = new FilterChain(1024, 13);
    }

    /**
     * Type 1, used by inflateColor with either a shader or a color list plus its default color.
     */
    public TaggedHolder(Shader shader, ColorStateList colorStateList, int color) {
        this.type = 1;
        this.payload = shader;
        this.extra = colorStateList;
        this.code = color;
    }

    /**
     * Type 6, holding the address and port that openDataSocket connects to.
     */
    public TaggedHolder(ConnectionConfig connectionConfig, String address, int port) {
        this.type = 6;
        this.extra = connectionConfig;
        this.payload = address;
        this.code = port;
    }

    public final boolean isStateful() {
        // True only when no shader is set and the color list exists and reports itself stateful.
        return ((Shader) this.payload) == null && ((ColorStateList) this.extra) != null && ((ColorStateList) this.extra).isStateful();
    }

    public final int getCode() {
        // Every branch returns code, so the result never depends on type.
        switch (this.type) {
            case 2:
                return this.code;
            case 3:
                return this.code;
            default:
                return this.code;
        }
    }

    /**
     * Type 2 returns extra as a String. Type 3 returns the value of the log holder's event, and
     * other types the value of the text holder's result, each only when that object is set and the
     * value passes its check. Otherwise the result is "NA".
     */
    public final String getString() {
        int holderType = this.type;
        String text = "NA";
        switch (holderType) {
            case 2:
                return (String) this.extra;
            case 3:
                LogHolder logHolder = (LogHolder) this.payload;
                logHolder.getClass();
                d8_2 logEvent = (d8_2) logHolder.event;
                if (logEvent != null) {
                    int staticValue = h7_2.a;
                    String value = logEvent.d;
                    // Both null and empty values leave the "NA" default in place.
                    if (!(value == null || value.isEmpty())) {
                        pa_2.i(value);
                        text = value;
                    }
                }
                break;
            default:
                TextHolder textHolder = (TextHolder) this.payload;
                textHolder.getClass();
                nc_2 textResult = (nc_2) textHolder.result;
                if (textResult != null) {
                    String resultValue = textResult.d;
                    if (!t8_2.k(resultValue)) {
                        pa_2.i(resultValue);
                        text = resultValue;
                    }
                }
                break;
        }
        return text;
    }

    /**
     * Encodes the log or text record in one of two formats chosen by i. For 0, a built ProtoWriter
     * encoder produces a string that is returned as UTF-8 bytes. For any other value, the record
     * is streamed into a byte array through the encoder registered for its wrapper class.
     */
    public final byte[] encodeToBytes(int i) {
        int holderType = this.type;
        boolean z = true;
        Object holder = this.payload;
        Object options = this.extra;
        switch (holderType) {
            case 3:
                // (i ^ 1) equals 1 only when i is 0, so the flag is true for i = 0 and false
                // otherwise; i = 1 gives 0 and clears it. The next lines replace the holder's
                // event with a new object built from the options, which getString reads
                // afterwards.
                if (1 != (i ^ 1)) {
                    z = false;
                }
                ((v4_2) options).i = z;
                ((v4_2) options).g = Boolean.FALSE;
                ((LogHolder) holder).event = new d8_2((v4_2) options);
                d9_2.E();
                try {
                    d9_2 protoRegistry = d9_2.D;
                    // For format 0 the types are registered on a ProtoWriter whose flag is set
                    // before build.
                    if (i == 0) {
                        LogHolder logHolder = (LogHolder) holder;
                        logHolder.getClass();
                        m6_2 eventWrapper = new m6_2(logHolder);
                        ProtoWriter protoWriter = new ProtoWriter();
                        protoRegistry.r(protoWriter);
                        protoWriter.flag = true;
                        return protoWriter.build().encode(eventWrapper).getBytes("utf-8");
                    }
                    LogHolder logHolder3 = (LogHolder) holder;
                    logHolder3.getClass();
                    m6_2 eventWrapper2 = new m6_2(logHolder3);
                    n_2 encoderRegistry = new n_2();
                    protoRegistry.r(encoderRegistry);
                    // The registry's two maps are copied for the writer. The wrapper class must
                    // have a registered encoder, or EncodingException is thrown.
                    HashMap map = new HashMap(encoderRegistry.a);
                    HashMap map2 = new HashMap(encoderRegistry.b);
                    m_2 encoderMap = encoderRegistry.c;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        l_2 dataWriter = new l_2(byteArrayOutputStream, map, map2, encoderMap);
                        EncoderBase encoder = (ClassEncoder) map.get(m6_2.class);
                        if (encoder != null) {
                            encoder.encode(eventWrapper2, dataWriter);
                        } else {
                            throw new EncodingException("No encoder for " + m6_2.class);
                        }
                    } catch (IOException ignored) {
                    }
                    return byteArrayOutputStream.toByteArray();
                } catch (UnsupportedEncodingException e2) {
                    throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e2);
                }
            // Types other than 3 take this branch, which mirrors the log branch but treats payload
            // as a TextHolder and extra as its options object.
            default:
                if (1 != (i ^ 1)) {
                    z = false;
                }
                ((v4_2) options).i = z;
                ((v4_2) options).g = Boolean.FALSE;
                ((TextHolder) holder).result = new nc_2((v4_2) options);
                rd_2.j();
                try {
                    uz adsRegistry = uz.j;
                    // Same format split as the log branch: 0 gives the ProtoWriter string as
                    // UTF-8, any other value gives the streamed bytes.
                    if (i == 0) {
                        TextHolder textHolder = (TextHolder) holder;
                        textHolder.getClass();
                        ba_2 textWrapper = new ba_2(textHolder);
                        ProtoWriter protoWriter2 = new ProtoWriter();
                        adsRegistry.d(protoWriter2);
                        protoWriter2.flag = true;
                        return protoWriter2.build().encode(textWrapper).getBytes("utf-8");
                    }
                    TextHolder textHolder3 = (TextHolder) holder;
                    textHolder3.getClass();
                    ba_2 textWrapper2 = new ba_2(textHolder3);
                    v0_2 textEncoderRegistry = new v0_2();
                    adsRegistry.d(textEncoderRegistry);
                    HashMap map3 = new HashMap(textEncoderRegistry.a);
                    HashMap map4 = new HashMap(textEncoderRegistry.b);
                    u0_2 textEncoderMap = textEncoderRegistry.c;
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    try {
                        t0_2 textDataWriter = new t0_2(byteArrayOutputStream2, map3, map4, textEncoderMap);
                        EncoderBase encoder2 = (ClassEncoder) map3.get(ba_2.class);
                        if (encoder2 != null) {
                            encoder2.encode(textWrapper2, textDataWriter);
                        } else {
                            throw new EncodingException("No encoder for " + ba_2.class);
                        }
                    } catch (IOException ignored2) {
                    }
                    return byteArrayOutputStream2.toByteArray();
                } catch (UnsupportedEncodingException e4) {
                    throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e4);
                }
        }
    }

    /**
     * Type 3 stores the log holder and a new options object that encodeToBytes later fills in.
     */
    public TaggedHolder(LogHolder logHolder, int code) {
        this.type = 3;
        this.extra = new v4_2();
        this.payload = logHolder;
        d9_2.E();
        this.code = code;
    }

    /**
     * Type 0 keeps the given object in extra, with a new Object as payload and code 0.
     */
    public TaggedHolder(q_2 cameraCompat) {
        this.type = 0;
        this.payload = new Object();
        this.extra = cameraCompat;
        this.code = 0;
    }
}
