/*
 * Keeps ResponseOfDetectorEntry objects in a LinkedList, in the order addResponse receives them.
 */
package detector.data;

import java.util.LinkedList;

public class ResponseOfDetector {
	LinkedList<ResponseOfDetectorEntry> responses = new LinkedList<ResponseOfDetectorEntry>();
	
	
	ResponseOfDetector generateResponseFromFile(String filePath){
		return null;
	}
	
	public void toFile(String fileName){
		
	}
	
	//-- metode pentru a-ti fi calumea mai usoara :P
	public void addResponse(ResponseOfDetectorEntry responseEntryOf) {
		responses.add(responseEntryOf);
	}

	/**
	 * Returns the field itself, so changes a caller makes to the list change this object's
	 * contents.
	 */
	public LinkedList<ResponseOfDetectorEntry> getResponses() {
		return responses;
	}

}
