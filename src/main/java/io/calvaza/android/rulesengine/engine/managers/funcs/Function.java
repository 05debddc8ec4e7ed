/*
 * Describes a function by its text and expected return type, built only through the fluent Builder
 * because both constructors are private.
 */
package io.calvaza.android.rulesengine.engine.managers.funcs;

public class Function {
	
	public static enum ReturnType {
		BOOL,STRING,INT
	}

	private String func;
	
	private ReturnType returnType;
	
	private Function() {
		
	}
	
	private Function(Builder builder) {
		this.func = builder.func;
		this.returnType = builder.returnType;
	}

	public String getFunc() {
		return func;
	}

	public ReturnType getReturnType() {
		return returnType;
	}
	
	public static class Builder {
		
		private String func;
		
		/**
		 * Stays null unless hasInt, hasString or hasBool is called; if more than one is called,
		 * the last call wins.
		 */
		private ReturnType returnType;
		
		private Builder() {
			
		}
		
		/**
		 * Entry point for building: chain withFunc and one return-type call, then call build.
		 */
		public static Builder func()
		{
			return new Builder();
		}
		
		public Builder withFunc(String func)
		{
			this.func = func;
			return this;
		}
		
		public Builder hasInt()
		{
			returnType = ReturnType.INT;
			return this;
		}
		
		public Builder hasString()
		{
			returnType = ReturnType.STRING;
			return this;
		}
		
		public Builder hasBool()
		{
			returnType = ReturnType.BOOL;
			return this;
		}
		
		public Function build()
		{
			return new Function(this);
		}
		
	}

}
