/*
 * An empty Serializable type with a fixed serialVersionUID and no fields.
 */
package com.fz.car.weizhang.entity;

import java.io.Serializable;

/**
 * One of the user's cars as the violations list returns it. The screen binds no field of it yet.
 */
public class WeiZhang implements Serializable {

	private static final long serialVersionUID = 1L;

}
