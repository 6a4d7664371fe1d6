package veldaren;

/**
 * The combo box the sidecar rows build on.
 */
public class BaseComboBox extends PlainComboBox {
}
