/*
 * Inline panel created by ExtendedEntryPanel that keeps a link to its owner. It supplies no inline
 * model of its own and returns null.
 */
package trader.extendedentry;

import feature.inline.InlineModel;
import feature.xmlalgo.inline.InlinePanel;

class InlineViewModel
  extends InlinePanel
  {
  final ExtendedEntryPanel owner;

  InlineViewModel(final ExtendedEntryPanel owner)
    {
    super();

    this.owner = owner;
    }


  @Override
  protected InlineModel createInlineModel()
    { return null; }
  }
