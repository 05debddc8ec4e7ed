/*
 * Immutable tour description with pid, tags, format and an optional time, created through a fluent
 * Builder.
 */
package io.calvaza.android.rulesengine.engine.model;

import java.util.Collections;
import java.util.List;

public class Tour {
	
	private final String pid;
	private final List<String> tags;
	private final String format;
	/**
	 * Integer rather than int, so null can stand for no time set.
	 */
	private final Integer time;
	
	private Tour(Builder builder)
	{
		this.pid = builder.pid;
		this.tags = builder.tags;
		this.format = builder.format;
		this.time = builder.time;
	}
	
	public String getPid() {
		return pid;
	}
	public String getFormat() {
		return format;
	}
	public List<String> getTags() {
		return tags;
	}

	public Integer getTime() {
		return time;
	}

	public static class Builder {
		
		private String pid = "";
		/**
		 * Defaults give an empty pid and format, an immutable empty tag list and a null time.
		 * withTags stores the given list reference itself, so the Tour shares that list with the
		 * caller.
		 */
		private List<String> tags = Collections.emptyList();
		private String format = "";
		private Integer time = null;
		
		public static Builder tour()
		{
			return new Builder();
		}
		
		public Builder withPid(String pid)
		{
			this.pid = pid;
			return this;
		}
		
		public Builder withTags(List<String> tags)
		{
			this.tags = tags;
			return this;
		}
		
		public Builder withFormat(String format)
		{
			this.format = format;
			return this;
		}

		public Builder withTime(Integer time) {
			this.time = time;
			return this;
		}
		
		public Tour build() {
			return new Tour(this);
		}
	}

}
