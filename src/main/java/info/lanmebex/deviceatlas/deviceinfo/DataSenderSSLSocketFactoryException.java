package info.lanmebex.deviceatlas.deviceinfo;

/**
 * Checked exception raised when the TLS socket factory cannot be created.
 */
class DataSenderSSLSocketFactoryException extends Exception {
// thrown in place of KeyManagementException or NoSuchAlgorithmException
}
