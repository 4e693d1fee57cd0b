package com.briteza.loading;

public class TextBundle {

	public String first, second, third;

	public String fourth;

}
