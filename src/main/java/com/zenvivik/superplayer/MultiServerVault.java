/*
 * Keeps a list of server logins (id, display name, server URL, username, password) as one AES-GCM
 * ciphertext in a private SharedPreferences file, with the id of the active login stored beside
 * it. Every public method is synchronized on the single INSTANCE. Each one reads and decrypts the
 * whole list through readAccounts; save and delete then change the list in memory and write it
 * back through writeAccounts. encrypt and decrypt share the key that key() fetches, or creates,
 * under one Keystore alias. Read failures of any kind, checked ones included, surface from
 * readAccounts unwrapped.
 */
package com.zenvivik.superplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stores encrypted server accounts in private app storage. The encryption key never leaves Android Keystore. */
public final class MultiServerVault {

    /**
     * The preferences file holds both the ciphertext under DATA and the active id under ACTIVE,
     * and the active id is stored unencrypted.
     */
    private static final String PREFS = "eden_multiserver_secure_v1";
    private static final String DATA = "encrypted_accounts";
    private static final String ACTIVE = "active_account_id";
    /**
     * If this alias changes, key() creates a fresh key, and that key cannot decrypt data already
     * stored, so readAccounts then throws.
     */
    private static final String KEY_ALIAS = "eden_multiserver_aes_v1";

    public static final MultiServerVault INSTANCE = new MultiServerVault();

    private MultiServerVault() {}

    public synchronized int count(Context context) {
        return readAccounts(context).size();
    }

    /**
     * Returns a separate list, so changes made to it are never stored.
     */
    public synchronized List<EdenServerAccount> list(Context context) {
        return new ArrayList<>(readAccounts(context));
    }

    /**
     * Falls back to the first stored account when no id is saved or the saved id matches none, and
     * returns null for an empty list. The fallback is not written back.
     */
    public synchronized EdenServerAccount active(Context context) {
        List<EdenServerAccount> accounts = readAccounts(context);
        String activeId = prefs(context).getString(ACTIVE, null);
        for (EdenServerAccount account : accounts) {
            if (account.getId().equals(activeId)) return account;
        }
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Stores the id only if it names an existing account. It returns false for an unknown id, and
     * otherwise returns the result of commit().
     */
    public synchronized boolean select(Context context, String accountId) {
        List<EdenServerAccount> accounts = readAccounts(context);
        for (EdenServerAccount account : accounts) {
            if (account.getId().equals(accountId)) {
                return prefs(context).edit().putString(ACTIVE, accountId).commit();
            }
        }
        return false;
    }

    /**
     * Adds or updates an account. An existing account with the same normalized server URL and
     * username is replaced and keeps its id, so saving the same login again does not create duplicates.
     */
    public synchronized EdenServerAccount save(Context context, String name, String server, String username, String password)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Validation runs before any storage access. The URL prefix is checked on the untrimmed
        // string, so leading spaces are rejected, and the password is never trimmed.
        if (name.isBlank()) throw new IllegalArgumentException("Server name is required");
        if (!server.startsWith("http://") && !server.startsWith("https://")) {
            throw new IllegalArgumentException("Server URL must start with http:// or https://");
        }
        if (username.isBlank() || password.isBlank()) throw new IllegalArgumentException("Username and password are required");

        List<EdenServerAccount> accounts = readAccounts(context);
        String normalizedServer = server.trim().replaceAll("/+$", "");
        int found = -1;
        for (int i = 0; i < accounts.size(); i++) {
            EdenServerAccount account = accounts.get(i);
            // Matching is exact and case-sensitive on the normalized URL and the trimmed username,
            // and the first match wins.
            if (account.getServer().equals(normalizedServer) && account.getUsername().equals(username.trim())) {
                found = i;
                break;
            }
        }
        String id = found >= 0 ? accounts.get(found).getId() : UUID.randomUUID().toString();
        EdenServerAccount saved = new EdenServerAccount(id, name.trim(), normalizedServer, username.trim(), password);
        if (found >= 0) accounts.set(found, saved);
        else accounts.add(saved);
        // The whole list is re-encrypted and written before the active id is touched, so a write
        // failure leaves the active id unchanged.
        writeAccounts(context, accounts);

        String activeId = prefs(context).getString(ACTIVE, null);
        // An account becomes active here only when no active id is stored. Later saves leave the
        // current selection alone.
        if (activeId == null || activeId.isBlank()) {
            prefs(context).edit().putString(ACTIVE, saved.getId()).commit();
        }
        return saved;
    }

    public synchronized boolean delete(Context context, String accountId)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        List<EdenServerAccount> accounts = readAccounts(context);
        List<EdenServerAccount> kept = new ArrayList<>();
        for (EdenServerAccount account : accounts) {
            if (!account.getId().equals(accountId)) kept.add(account);
        }
        // When no id matches, nothing is written and false is returned.
        if (kept.size() == accounts.size()) return false;
        writeAccounts(context, kept);
        // If the deleted account was active, the first remaining one takes over. With none left,
        // putString with null removes the key, so active() returns null.
        if (Objects.equals(prefs(context).getString(ACTIVE, null), accountId)) {
            prefs(context).edit().putString(ACTIVE, kept.isEmpty() ? null : kept.get(0).getId()).commit();
        }
        return true;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<EdenServerAccount> readAccounts(Context context) {
        try {
            String encoded = prefs(context).getString(DATA, null);
            // When no blob is stored, the result is an empty mutable list, which save and delete
            // then extend.
            if (encoded == null) return new ArrayList<>();
            // Any decrypt, tag-check or JSON failure, a missing field included, aborts the whole
            // read, and no partial list is returned.
            JSONArray array = new JSONArray(new String(decrypt(encoded), StandardCharsets.UTF_8));
            List<EdenServerAccount> result = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                result.add(new EdenServerAccount(
                    item.getString("id"),
                    item.getString("name"),
                    item.getString("server"),
                    item.getString("username"),
                    item.getString("password")));
            }
            return result;
        } catch (Throwable error) {
            // Rethrows checked failures unchanged without declaring them.
            throw sneakyThrow(error);
        }
    }

    /**
     * Serializes every field, password included, into one JSON array and encrypts it as a single
     * blob, so each change rewrites all accounts. A false commit() throws IllegalStateException.
     */
    private void writeAccounts(Context context, List<EdenServerAccount> accounts)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONArray array = new JSONArray();
        for (EdenServerAccount account : accounts) {
            JSONObject item = new JSONObject();
            item.put("id", account.getId());
            item.put("name", account.getName());
            item.put("server", account.getServer());
            item.put("username", account.getUsername());
            item.put("password", account.getPassword());
            array.put(item);
        }
        String encoded = encrypt(array.toString().getBytes(StandardCharsets.UTF_8));
        if (!prefs(context).edit().putString(DATA, encoded).commit()) {
            throw new IllegalStateException("Could not save encrypted server accounts");
        }
    }

    /**
     * The cipher is initialized without an IV, so the Keystore key, which requires randomized
     * encryption, picks a fresh IV each time. The output is Base64 of a 4-byte big-endian IV
     * length, then the IV, then the ciphertext with its GCM tag. For example, a 12-byte IV and the
     * 2-byte plaintext "[]" give 4 + 12 + 2 + 16 = 34 bytes.
     */
    private String encrypt(byte[] plain)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        byte[] encrypted = cipher.doFinal(plain);
        ByteBuffer buffer = ByteBuffer.allocate(4 + cipher.getIV().length + encrypted.length);
        buffer.putInt(cipher.getIV().length);
        buffer.put(cipher.getIV());
        buffer.put(encrypted);
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
    }

    private byte[] decrypt(String encoded)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] source = Base64.decode(encoded, Base64.NO_WRAP);
        require(source.length > 16);
        ByteBuffer buffer = ByteBuffer.wrap(source);
        int ivLength = buffer.getInt();
        // Rejects an IV length outside 12 to 16 and requires at least one byte after the IV. A
        // failed check throws IllegalArgumentException through require.
        require(ivLength >= 12 && ivLength < 17 && buffer.remaining() > ivLength);
        byte[] iv = new byte[ivLength];
        buffer.get(iv);
        byte[] encrypted = new byte[buffer.remaining()];
        buffer.get(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Uses a 128-bit tag length, so a wrong key or altered bytes make doFinal throw instead of
        // returning data.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        return cipher.doFinal(encrypted);
    }

    /**
     * Returns the stored key when the alias holds a SecretKey. Otherwise it generates and stores
     * an AES key limited to GCM with no padding, so the key is created on first use.
     */
    private SecretKey key()
        throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(KEY_ALIAS, null);
        if (key instanceof SecretKey) return (SecretKey) key;

        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .build();
        generator.init(spec);
        return generator.generateKey();
    }

    private static void require(boolean value) {
        if (!value) throw new IllegalArgumentException("Failed requirement.");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
