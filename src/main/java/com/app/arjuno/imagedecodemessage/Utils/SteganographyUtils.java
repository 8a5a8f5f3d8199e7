package com.app.arjuno.imagedecodemessage.Utils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

/**
 * Hides a message in the lowest bit of the pixels: 32 pixels hold the message's length in bytes,
 * then each following pixel holds one bit of its UTF-8 bytes, highest bit first.
 */
public class SteganographyUtils {

    public static final int HEADER_PIXELS = 32;

    public static int[] encode(int[] pixels, String message) {
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < HEADER_PIXELS + 8 * bytes.length; i++) {
            int bit = i < HEADER_PIXELS
                    ? bytes.length >>> (HEADER_PIXELS - 1 - i)
                    : bytes[(i - HEADER_PIXELS) / 8] >> (7 - (i - HEADER_PIXELS) % 8);
            pixels[i] = (pixels[i] & ~1) | (bit & 1);
        }
        return pixels;
    }

    /**
     * @throws IllegalArgumentException when the pixels hold no message
     */
    public static String decode(int[] pixels) {
        int length = 0;
        for (int i = 0; i < HEADER_PIXELS; i++) {
            length = (length << 1) | (pixels[i] & 1);
        }
        if (length <= 0 || HEADER_PIXELS + 8L * length > pixels.length) {
            throw new IllegalArgumentException("The image holds no message");
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < 8 * length; i++) {
            bytes[i / 8] |= (pixels[HEADER_PIXELS + i] & 1) << (7 - i % 8);
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException("The image holds no message", e);
        }
    }
}
