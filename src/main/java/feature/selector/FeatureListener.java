package feature.selector;

/** Hears that a feature was switched on or off. */
public interface FeatureListener
{
	void onFeaturesChanged();
}
