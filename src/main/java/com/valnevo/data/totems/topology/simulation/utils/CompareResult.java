/*
 * Plain holder that pairs an object from the original data with its counterpart from the
 * simulation, tagged with a modification status string; it performs no comparison itself.
 */
package com.valnevo.data.totems.topology.simulation.utils;

public class CompareResult {
 	private String modifyStauts;
    private Object originalObject;
    private Object simulationObject;
    
    
	public String getModifyStauts() {
		return modifyStauts;
	}
	public void setModifyStauts(String modifyStauts) {
		this.modifyStauts = modifyStauts;
	}
	public Object getOriginalObject() {
		return originalObject;
	}
	public void setOriginalObject(Object originalObj) {
		this.originalObject = originalObj;
	}
	
	public Object getSimulationObject() {
		return simulationObject;
	}
	public void setSimulationObject(Object simulationObj) {
		this.simulationObject = simulationObj;
	}
	/**
	 * The only declared constructor, so the class has no no-argument one; all three values are
	 * stored as given, null included.
	 */
	public CompareResult(String modifyStauts,Object originalObj,Object simulationObj) {
		super();
		this.modifyStauts = modifyStauts;
		this.originalObject = originalObj;
		this.simulationObject = simulationObj;


	}
    
	
	
   
   
}
