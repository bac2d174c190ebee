/*
 * Builds a fresh SSL socket factory on each call, from an SSLContext initialised with no explicit
 * key or trust managers and a new SecureRandom. Either checked exception from context setup
 * becomes DataSenderSSLSocketFactoryException, which DataSender catches so that it skips that URL.
 */
package info.lanmebex.deviceatlas.deviceinfo;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

class DataSenderSSLSocketFactory {

    public static javax.net.ssl.SSLSocketFactory getSocketFactoryInstance() throws DataSenderSSLSocketFactoryException {
        SSLContext ctx;
        try {
            ctx = SSLContext.getInstance("SSL");
            // null trust managers: the platform's default certificate checks apply
            ctx.init(null, null, new SecureRandom());
            return ctx.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new DataSenderSSLSocketFactoryException();
        } catch (KeyManagementException e) {
            throw new DataSenderSSLSocketFactoryException();
        }

    }
}
