package core.ext.base.event.ads.builder;

/** Provides the ad sizes and the house ads a builder shows. */
public interface AdProvider {
}
