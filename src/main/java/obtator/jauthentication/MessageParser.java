/*
 * Picks the message type by its leading class id and lets that type read the rest. An unknown id,
 * or a payload too short for its fields, yields null instead of an exception.
 */
package obtator.jauthentication;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/** Decodes a version-1 payload into its message, or null. */
class MessageParser {
    XyzMessage parse(byte[] message) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(message);
            switch (buffer.getInt()) {
                case AuthSession.CLASS_ID:
                    return AuthSession.read(buffer);
                case SecurityCodeSession.CLASS_ID:
                    return SecurityCodeSession.read(buffer);
                case AuthReply.CLASS_ID:
                    return AuthReply.read(buffer);
                default:
                    return null;
            }
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            return null;
        }
    }
}
