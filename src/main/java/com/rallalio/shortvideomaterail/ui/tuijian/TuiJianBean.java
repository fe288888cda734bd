/*
 * Declares TuiJianBean, the item type of TuiJianAdapter; it has no fields or methods.
 */
package com.rallalio.shortvideomaterail.ui.tuijian;

public class TuiJianBean {

}
