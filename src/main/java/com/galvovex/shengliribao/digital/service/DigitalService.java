package com.galvovex.shengliribao.digital.service;

/**
 * The digital-paper service area. The member services lock on this class while creating their
 * single instances; no caller uses any member of it.
 */
public class DigitalService {
}
