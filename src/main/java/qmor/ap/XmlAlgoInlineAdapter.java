/*
 * XML algo inline panel bound to a PopupOwner; getInlineController returns null, so it supplies no
 * inline controller.
 */
package qmor.ap;

import feature.inline.InlineController;
import feature.xmlalgo.inline.XmlAlgoInlinePanel;

class XmlAlgoInlineAdapter extends XmlAlgoInlinePanel
{
  final PopupOwner owner;

  XmlAlgoInlineAdapter(PopupOwner paramOwner)
  {
    owner = paramOwner;
  }

  @Override
  protected InlineController getInlineController()
  {
    InlineController result = null;
    return result;
  }
}
