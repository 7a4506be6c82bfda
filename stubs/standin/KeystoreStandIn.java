// Stand-in for the device's Android Keystore, which Robolectric lacks.
package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provider "AndroidKeyStore" with KeyStore.AndroidKeyStore (in memory, secret keys only) and
 * KeyGenerator.AES (a random 256-bit key stored under the KeyGenParameterSpec's alias). The
 * JDK's own AES/GCM cipher does the crypto with the returned SecretKeySpec.
 */
public final class KeystoreStandIn extends Provider {
    public static final String NAME = "AndroidKeyStore";
    /**
     * Keys live only in this map for the life of the JVM and are shared by every store and
     * generator of the installed provider, while the device keeps keystore keys across restarts.
     */
    private final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    private KeystoreStandIn() {
        super(NAME, "1.0", "In-memory stand-in for the Android Keystore");
        add("KeyStore", NAME, Store::new);
        add("KeyGenerator", "AES", Generator::new);
    }

    /** Registers the provider once; later calls do nothing. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) Security.addProvider(new KeystoreStandIn());
    }

    private void add(String type, String algorithm, Supplier<Object> factory) {
        putService(new Service(this, type, algorithm, getClass().getName() + "$" + type, null, null) {
            @Override
            public Object newInstance(Object ignored) {
                return factory.get();
            }
        });
    }

    private final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            // Only secret keys are accepted here, so a private key with a certificate chain, which
            // the device's keystore accepts, is refused.
            if (!(key instanceof SecretKey)) throw new KeyStoreException("secret keys only");
            keys.put(alias, (SecretKey) key);
        }
        // Like the device's, takes a SecretKeyEntry without a password.
        @Override public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter p)
                throws KeyStoreException {
            if (!(entry instanceof KeyStore.SecretKeyEntry)) throw new KeyStoreException("secret keys only");
            keys.put(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey());
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public int engineSize() { return keys.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    private final class Generator extends KeyGeneratorSpi {
        private String alias;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom r)
                throws InvalidAlgorithmParameterException {
            // Read by reflection: under Robolectric each sandbox loads its own copy of the
            // KeyGenParameterSpec class, while the installed provider is shared by the JVM.
            try {
                Method getter = params.getClass().getMethod("getKeystoreAlias");
                alias = (String) getter.invoke(params);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec expected", e);
            }
            if (r != null) random = r;
        }

        @Override
        protected void engineInit(SecureRandom r) {
            throw new UnsupportedOperationException("init with a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom r) {
            throw new UnsupportedOperationException("init with a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (alias == null) throw new IllegalStateException("not initialized");
            // Always 32 bytes (AES-256), and the spec's key size, purposes, block modes and
            // paddings are ignored, whereas the device's generator applies them.
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            // A plain SecretKeySpec, so getEncoded gives the raw key bytes, while a device
            // keystore key does not expose its material and gives null there.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }
}
