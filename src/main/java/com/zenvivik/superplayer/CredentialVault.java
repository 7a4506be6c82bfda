/*
 * Keeps one set of server, username and password as a single encrypted entry in private
 * SharedPreferences. save joins the three values with newlines and encrypts them with AES-GCM
 * under a key held in the Android Keystore. It then stores the IV length, IV and ciphertext as one
 * Base64 string. load reverses those steps and returns null when the entry is absent, malformed or
 * fails to decrypt. key serves both directions and creates the Keystore key on first use. clear
 * removes only the stored entry and leaves the key in place.
 */
package com.zenvivik.superplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stores login credentials in SharedPreferences, encrypted with an Android Keystore AES key.
 * */
public final class CredentialVault {
    /**
     * The preference file, entry name and Keystore alias must stay the same across releases, or
     * saved credentials can no longer be found or decrypted.
     */
    private static final String PREFS = "eden_secure_login";
    private static final String DATA = "encrypted_credentials";
    private static final String KEY_ALIAS = "eden_login_aes_key";
    public static final CredentialVault INSTANCE = new CredentialVault();

    private CredentialVault() { }

    /**
     * Returns the key stored under KEY_ALIAS, or generates one when the alias holds no secret key.
     * The Keystore stores the generated key under that alias, so later calls reuse it.
     */
    private SecretKey key() throws IOException,
            InvalidAlgorithmParameterException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            CertificateException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // The Keystore must be loaded before any lookup, and this provider takes no input stream.
        store.load(null);
        Key existing = store.getKey(KEY_ALIAS, null);
        if (existing instanceof SecretKey) {
            return (SecretKey) existing;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // Because randomized encryption is required, the caller may not supply an IV when
        // encrypting. save therefore lets the cipher choose the IV and reads it back with getIV.
        generator.init(new KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(true)
                .build());
        return generator.generateKey();
    }

    /**
     * Deletes only the encrypted entry. The Keystore key survives, so the next save reuses it.
     */
    public void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        preferences.edit().remove(DATA).apply();
    }

    public EdenCredentials load(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String encoded = preferences.getString(DATA, null);
            if (encoded == null) return null;
            // Layout: IV length (int), IV bytes, GCM ciphertext.
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(encoded, Base64.NO_WRAP));
            int ivLength = buffer.getInt();
            // Accepts IV lengths from 12 to 16 and requires at least one byte after the IV. A
            // payload written by save with a 12-byte IV passes this check.
            if (ivLength < 12 || ivLength >= 17 || buffer.remaining() <= ivLength) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            byte[] iv = new byte[ivLength];
            buffer.get(iv);
            byte[] encrypted = new byte[buffer.remaining()];
            buffer.get(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            String decoded = new String(cipher.doFinal(encrypted), kotlin.text.Charsets.UTF_8);
            // With a limit of 3, only the first two newlines split the text, so a password that
            // contains newlines stays whole in the third part. A newline in the server or username
            // would shift the values.
            List<String> values = StringsKt.split(decoded, new String[]{"\n"}, false, 3);
            // Too few parts, or any blank part, returns null without clearing the stored entry.
            if (values.size() != 3 || values.isEmpty()) return null;
            for (String value : values) {
                if (StringsKt.isBlank(value)) {
                    return null;
                }
            }
            return new EdenCredentials(values.get(0), values.get(1), values.get(2));
        } catch (Exception error) {
            // Any failure deletes the stored entry, so later loads return null at once. Failures
            // include bad Base64, a buffer too short for the length prefix, and a failed GCM tag
            // check.
            clear(context);
            return null;
        }
    }

    /**
     * Failures here reach the caller, unlike in load. Server and username must not contain a
     * newline, because load splits on the first two. Example: "s", "u", "p" gives 5 plaintext
     * bytes, and with a 12-byte IV and 16-byte tag the payload is 4 + 12 + 21 = 37 bytes.
     */
    public void save(Context context,
                     String server,
                     String username,
                     String password) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] plain = CollectionsKt.joinToString(
                        CollectionsKt.listOf(server, username, password),
                        "\n", "", "", -1, "...", null)
                .getBytes(kotlin.text.Charsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the provider creates a fresh one on every save.
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] encrypted = cipher.doFinal(plain);
        byte[] payload = ByteBuffer.allocate(4 + cipher.getIV().length + encrypted.length)
                .putInt(cipher.getIV().length)
                .put(cipher.getIV())
                .put(encrypted)
                .array();
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a load right after save in the same process sees the new value.
        preferences.edit().putString(DATA, Base64.encodeToString(payload, Base64.NO_WRAP)).apply();
    }
}
