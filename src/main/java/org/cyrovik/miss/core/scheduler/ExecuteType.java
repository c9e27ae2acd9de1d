/*
 * Kind of task run; toString returns the three-digit code written into scheduler log rows.
 */
package org.cyrovik.miss.core.scheduler;

public enum ExecuteType {
	SCHEDULED(){
		@Override
		public String toString(){
			return "001";			
		}
	},
	IMMEDIATE(){
		@Override
		public String toString(){
			return "002";			
		}
	}
}
