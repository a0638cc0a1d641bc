package com.obrinia.exksoap2.serialization;

/**
 * Marks a data contract that keeps object references: it is written once with a serialization Id,
 * and again only as a Ref to that Id.
 */
public interface IReferenceObject {
}
