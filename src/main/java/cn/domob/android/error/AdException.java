/*
 * Checked exception that declares no fields or constructors of its own.
 */
package cn.domob.android.error;

public class AdException extends Exception {
}
