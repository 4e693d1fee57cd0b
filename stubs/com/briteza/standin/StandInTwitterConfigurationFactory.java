/*
 * Stand-in support for the Twitter API stand-in (see TwitterApi): a twitter4j configuration
 * factory that builds each configuration from the current twitter4j.* system properties, so
 * `new TwitterFactory()` reaches the stand-in server that was started last.
 */
package com.briteza.standin;

import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.conf.ConfigurationFactory;

public class StandInTwitterConfigurationFactory implements ConfigurationFactory {
	@Override
	public Configuration getInstance() {
		return new ConfigurationBuilder().build();
	}

	@Override
	public Configuration getInstance(String treePath) {
		// Ignores treePath, unlike twitter4j's property factory.
		return getInstance();
	}

	@Override
	public void dispose() {
	}
}
