/*
 * Hedging inline panel bound to a PopupOwner; getInlineController returns null, so it supplies no
 * inline controller.
 */
package qmor.ap;

import feature.hedging.inline.HedgingInlinePanel;
import feature.inline.InlineController;

class HedgingInlineAdapter extends HedgingInlinePanel
{
  final PopupOwner owner;

  HedgingInlineAdapter(PopupOwner paramOwner)
  {
    owner = paramOwner;
  }

  @Override
  protected InlineController getInlineController()
  {
    InlineController popupController = null;
    return popupController;
  }
}
